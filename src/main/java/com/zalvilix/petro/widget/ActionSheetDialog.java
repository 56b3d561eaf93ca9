/*
 * Builds an action sheet in code: a rounded white column of items and a separate rounded cancel
 * button, in a transparent dialog window at the bottom and at full width. builder() creates the
 * dialog and the item container. It must therefore run before setCancelable,
 * setCanceledOnTouchOutside, addSheetItem or show, which all use those fields. Each item's
 * position is worked out from the container's child count at the moment it is added.
 */
package com.zalvilix.petro.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom action sheet: a column of tappable items above a "取消" button. Items are added with
 * {@link #addSheetItem}; tapping one dismisses the sheet and calls its listener with the item's
 * 1-based position.
 */
public class ActionSheetDialog {

    /** Text colour of a sheet item. */
    public enum SheetItemColor {
        Blue("#037BFF");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** Called with the 1-based position of the tapped item. */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    /**
     * Holds the items and the divider lines between them, alternating item, line, item.
     */
    private LinearLayout llItems;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Creates the dialog window and its empty item list. Must be called before the other methods.
     */
    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(8);
        root.setPadding(pad, pad, pad, pad);

        llItems = new LinearLayout(context);
        llItems.setOrientation(LinearLayout.VERTICAL);
        llItems.setBackground(roundedWhite());
        root.addView(llItems, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvCancel = itemView("取消", Color.parseColor("#333333"));
        tvCancel.setBackground(roundedWhite());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = pad;
        root.addView(tvCancel, cancelParams);
        // The cancel button only dismisses; no item listener is told.
        tvCancel.setOnClickListener(v -> dialog.dismiss());

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the rounded corners and the outer padding show
            // instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // The sheet spans the screen width and its height follows the content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Appends an item. Items show in the order they are added, separated by a thin line.
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        if (llItems.getChildCount() > 0) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            llItems.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // The first item sees 0 children, so 0/2+1 = 1. The second sees 1, adds a line to make 2,
        // and gets 2. The third sees 3, the line makes 4, and it gets 3.
        final int which = llItems.getChildCount() / 2 + 1;
        // A null colour falls back to Blue.
        TextView tv = itemView(strItem, Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
        tv.setOnClickListener(v -> {
            // The sheet is dismissed before the listener runs.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(which);
            }
        });
        llItems.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView itemView(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private GradientDrawable roundedWhite() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        return bg;
    }

    private int dp(int value) {
        // Rounded to whole pixels: 8 dp at density 2.75 gives 22.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
