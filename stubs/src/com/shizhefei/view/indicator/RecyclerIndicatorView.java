// Stand-in for the shizhefei ViewPagerIndicator library (not served by any registry here): the scrolling tab row under its RecyclerView-based name.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same as {@link ScrollIndicatorView}; the name the layouts and screens use.
 */
public class RecyclerIndicatorView extends ScrollIndicatorView {

    public RecyclerIndicatorView(Context context) {
        super(context);
    }

    public RecyclerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
