// Stand-in for the shizhefei ViewPagerIndicator library (not served by any registry here): the tab row shared by the indicator views.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the tabs of one indicator in a horizontal LinearLayout: builds them from the adapter,
 * marks the selected one and reports taps.
 */
final class TabStrip {

    private final LinearLayout row;
    /** True: tabs share the width equally; false: each tab takes its own width. */
    private final boolean fill;
    private Indicator.IndicatorAdapter adapter;
    private Indicator.OnItemSelectedListener onItemSelectedListener;
    private Indicator.OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private int current;

    TabStrip(LinearLayout row, boolean fill) {
        this.row = row;
        this.fill = fill;
        row.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Rebuilds every tab; existing tab views are handed back to the adapter for reuse.
     */
    void setAdapter(Indicator.IndicatorAdapter adapter) {
        this.adapter = adapter;
        List<View> old = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            old.add(row.getChildAt(i));
        }
        row.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getView(i, i < old.size() ? old.get(i) : null, row);
            final int position = i;
            tab.setOnClickListener(v -> select(position));
            row.addView(tab, fill
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (current >= count) {
            current = Math.max(0, count - 1);
        }
        refresh();
    }

    void setCurrentItem(int item) {
        current = item;
        refresh();
    }

    private void select(int position) {
        int pre = current;
        setCurrentItem(position);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(row.getChildAt(position), position, pre);
        }
    }

    /**
     * Marks the selected tab and lets the transition listener style each tab.
     */
    private void refresh() {
        for (int i = 0; i < row.getChildCount(); i++) {
            View tab = row.getChildAt(i);
            tab.setSelected(i == current);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(tab, i, i == current ? 1f : 0f);
            }
        }
    }

    void setOnItemSelectListener(Indicator.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    void setOnTransitionListener(Indicator.OnTransitionListener listener) {
        onTransitionListener = listener;
        refresh();
    }

    Indicator.OnTransitionListener getOnTransitionListener() {
        return onTransitionListener;
    }

    void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    ScrollBar getScrollBar() {
        return scrollBar;
    }
}
