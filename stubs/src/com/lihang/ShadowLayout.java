// Stand-in for ShadowLayout com.lihang:ShadowLayout (not served by any registry here): a plain FrameLayout with a coloured, outlined background.
package com.lihang;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose background colour and outline the code sets. No shadow is drawn.
 */
public class ShadowLayout extends FrameLayout {

    private final GradientDrawable background = new GradientDrawable();
    private int strokeWidth;
    private int strokeColor;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the layout with the given colour (an ARGB value, not a resource id).
     */
    public void setLayoutBackground(int color) {
        background.setColor(color);
        setBackground(background);
    }

    /**
     * Outline width in pixels.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        background.setStroke(strokeWidth, strokeColor);
        setBackground(background);
    }

    /**
     * Outline colour (an ARGB value).
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        background.setStroke(strokeWidth, strokeColor);
        setBackground(background);
    }
}
