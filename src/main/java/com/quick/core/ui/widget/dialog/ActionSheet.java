package com.quick.core.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Bottom sheet listing one button per item and a cancel button. Picking an item calls the
 * listener and closes the sheet. The cancel button, the back key and a touch outside cancel it.
 */
public class ActionSheet extends Dialog {

    /**
     * Set by the caller before closing the sheet while a permission request is open, so that this
     * dismissal does not count as a cancel.
     */
    public boolean permissionPending;

    private final LinearLayout itemLayout;
    private final Button cancelButton;
    private OnItemClickListener onItemClickListener;
    private boolean canceled;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public ActionSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundColor(Color.WHITE);
        root.addView(itemLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(v -> cancel());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        root.addView(cancelButton, cancelParams);
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    /** Shows or hides the cancel button; without it the back key does not cancel either. */
    public void setCancelEnabled(boolean enabled) {
        cancelButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        setCancelable(enabled);
    }

    public void setItems(String[] items) {
        itemLayout.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            Button button = new Button(getContext());
            button.setText(items[i]);
            button.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, v);
                }
                closeSheet();
            });
            itemLayout.addView(button, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** True when the sheet was cancelled rather than closed after a pick or for a permission. */
    public boolean isCanceled() {
        return canceled && !permissionPending;
    }

    @Override
    public void cancel() {
        canceled = true;
        super.cancel();
    }

    public void showSheet() {
        canceled = false;
        show();
    }

    public void closeSheet() {
        dismiss();
    }
}
