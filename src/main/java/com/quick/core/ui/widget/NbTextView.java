package com.quick.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text button of the nav bar. With the click animation on, it dims while pressed.
 */
public class NbTextView extends TextView {

    private boolean clickAnimation;

    public NbTextView(Context context) {
        super(context);
    }

    public NbTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickAnimation(boolean clickAnimation) {
        this.clickAnimation = clickAnimation;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (clickAnimation) {
            setAlpha(pressed ? 0.5f : 1f);
        }
    }
}
