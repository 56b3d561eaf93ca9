// Stand-in for the shizhefei ViewPagerIndicator library (not served by any registry here): ColorBar under the short name callers use.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

/**
 * Same as {@link ColorBar}.
 */
public class a_2 extends ColorBar {

    public a_2(Context context, int color, int height) {
        super(context, color, height);
    }
}
