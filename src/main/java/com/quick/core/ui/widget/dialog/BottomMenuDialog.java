package com.quick.core.ui.widget.dialog;

import android.content.Context;

/**
 * Bottom menu of item buttons with a cancel button; the {@link ActionSheet} under the menu names
 * its callers use.
 */
public class BottomMenuDialog extends ActionSheet {

    public BottomMenuDialog(Context context) {
        super(context);
    }

    public void setCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void showMenu() {
        showSheet();
    }

    public void dismissMenu() {
        closeSheet();
    }
}
