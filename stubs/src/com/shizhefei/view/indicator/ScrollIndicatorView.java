// Stand-in for the shizhefei ViewPagerIndicator library (not served by any registry here): tabs in a horizontally scrolling row.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * A horizontally scrolling row of tabs, each as wide as its content.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    /**
     * Passes each indicator call to a TabStrip of content-wide tabs; unlike the library view, it
     * neither draws the scroll bar it keeps nor scrolls the selected tab into view.
     */
    private final TabStrip tabs;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabs = new TabStrip(row, false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        tabs.setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        tabs.setCurrentItem(item);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        tabs.setOnItemSelectListener(listener);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        tabs.setScrollBar(scrollBar);
    }

    @Override
    public ScrollBar getScrollBar() {
        return tabs.getScrollBar();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        tabs.setOnTransitionListener(listener);
    }

    @Override
    public OnTransitionListener getOnTransitionListener() {
        return tabs.getOnTransitionListener();
    }
}
