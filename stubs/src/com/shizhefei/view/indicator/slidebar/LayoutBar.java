// Stand-in for the shizhefei ViewPagerIndicator library (not served by any registry here): a slide bar given as a layout.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

/**
 * A bar drawn by a layout resource; keeps the layout id.
 */
public class LayoutBar implements ScrollBar {

    protected final Context context;
    protected final int layoutId;

    public LayoutBar(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }
}
