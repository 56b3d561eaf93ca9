/*
 * Dialog whose whole layout is built in the constructor: title, number, a divider and a row of two
 * equal-width buttons. setPhone sets the number shown and dialled, and setActivity chooses which
 * context starts the call. Tapping the call button dismisses the dialog, then runs call(), which
 * checks the CALL_PHONE permission to pick a direct call or the dialer. onStart sizes the window
 * to 80% of the screen width each time the dialog is shown.
 */
package com.zalvilix.petro.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Confirmation dialog before a phone call: shows a title and the number, with "取消" and "呼叫".
 * "呼叫" places the call from the activity given to {@link #setActivity}: a direct call when the
 * app holds CALL_PHONE, otherwise the dialer opened with the number.
 */
public class CallPhoneDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvPhone;
    /**
     * Starts empty so call() never builds the URI from null; an empty number gives "tel:".
     */
    private String phone = "";
    private Activity activity;

    public CallPhoneDialog(Context context) {
        // Theme 0 leaves the choice of theme to Dialog.
        this(context, 0);
    }

    public CallPhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Must run before setContentView; Android rejects feature requests once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        root.setBackground(bg);

        tvTitle = new TextView(context);
        tvTitle.setText("拨打电话");
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(dp(16), dp(20), dp(16), dp(8));
        root.addView(tvTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvPhone = new TextView(context);
        tvPhone.setTextColor(Color.parseColor("#666666"));
        tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvPhone.setGravity(Gravity.CENTER);
        tvPhone.setPadding(dp(16), dp(4), dp(16), dp(20));
        root.addView(tvPhone, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvCancel = button("取消", "#666666");
        TextView tvCall = button("呼叫", "#037BFF");
        // Zero width with weight 1 on both buttons splits the row evenly on either side of the 1
        // px divider.
        buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, dp(48), 1));
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(tvCall, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvCancel.setOnClickListener(v -> dismiss());
        tvCall.setOnClickListener(v -> {
            // The dialog is dismissed first, then the call intent is started.
            dismiss();
            call();
        });
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Sets the title line; the default is "拨打电话". */
    @Override
    public void setTitle(CharSequence title) {
        // Overridden to change the title TextView, since the window's own title bar was removed in
        // the constructor.
        tvTitle.setText(title);
    }

    /** The number shown and dialled; null counts as empty. */
    public void setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
        tvPhone.setText(this.phone);
    }

    /** The activity that starts the call intent. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        show();
    }

    /**
     * Calls the number: ACTION_CALL when CALL_PHONE is granted, else ACTION_DIAL. Without an
     * activity the dialog's own context starts it as a new task.
     */
    public void call() {
        // Falls back to the dialog's own context when no activity was set.
        Context starter = activity != null ? activity : getContext();
        boolean canCall = ContextCompat.checkSelfPermission(starter, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        // For phone "123" this gives "tel:123". With the permission granted the number is called
        // at once; otherwise the dialer opens with it filled in.
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(starter instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // On a 1080 px wide screen the dialog is 864 px wide; its height follows the content.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shared look of the two buttons; only the text and colour differ.
     */
    private TextView button(String text, String color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
