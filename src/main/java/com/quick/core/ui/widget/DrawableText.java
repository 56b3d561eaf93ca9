package com.quick.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text button with an optional compound drawable (android:drawableLeft etc.), e.g. the status
 * page's retry button.
 */
public class DrawableText extends NbTextView {

    public DrawableText(Context context) {
        super(context);
    }

    public DrawableText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
