// Stand-in for the shizhefei ViewPagerIndicator library (not served by any registry here): the interface of the tab indicator views.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * A row of tabs, one of them selected. Implemented by {@link FixedIndicatorView} and
 * {@link ScrollIndicatorView}; driven by {@link IndicatorViewPager}.
 */
public interface Indicator {

    /**
     * Builds one tab view per item.
     */
    void setAdapter(IndicatorAdapter adapter);

    void setCurrentItem(int item);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setScrollBar(ScrollBar scrollBar);

    ScrollBar getScrollBar();

    void setOnTransitionListener(OnTransitionListener listener);

    OnTransitionListener getOnTransitionListener();

    /**
     * Supplies the tabs.
     */
    interface IndicatorAdapter {
        int getCount();

        View getView(int position, View convertView, ViewGroup parent);
    }

    /**
     * Told when the user taps a tab.
     */
    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /**
     * Styles a tab view by how selected it is: 1 for the selected tab, 0 for the others.
     */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
