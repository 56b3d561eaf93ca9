/*
 * Dialog with the given theme whose content is the given layout; touches outside it don't dismiss
 * it.
 */
package com.zalvilix.petro.base;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义布局的Dialog
 */
public class LayoutDialog extends Dialog{

    private int layoutId;

    public LayoutDialog(Context context, int themeResId, int layoutId) {
        super(context,themeResId);
        setContentView(layoutId);
        this.layoutId = layoutId;
        setCanceledOnTouchOutside(false);
    }


}
