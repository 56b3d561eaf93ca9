// Stand-in for the shizhefei ViewPagerIndicator library (not served by any registry here): a plain coloured slide bar.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

/**
 * A bar of one colour; keeps its colour, height and width.
 */
public class ColorBar implements ScrollBar {

    protected final Context context;
    protected final int color;
    protected final int height;
    protected int width;

    /**
     * @param color  ARGB value
     * @param height bar height in pixels
     */
    public ColorBar(Context context, int color, int height) {
        this.context = context;
        this.color = color;
        this.height = height;
    }

    /**
     * Sets the bar width in pixels.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
