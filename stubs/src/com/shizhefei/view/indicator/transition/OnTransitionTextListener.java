// Stand-in for the shizhefei ViewPagerIndicator library (not served by any registry here): styles tab texts by selection.
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

/**
 * Gives the selected tab's text one colour and size and the other tabs another. Tab views must be
 * TextViews; other views are left alone.
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {

    private boolean hasColor;
    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;

    /**
     * Text colours (ARGB values) of the selected and the other tabs.
     */
    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.hasColor = true;
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /**
     * Text sizes in sp of the selected and the other tabs.
     */
    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        boolean selected = selectPercent >= 0.5f;
        if (hasColor) {
            textView.setTextColor(selected ? selectColor : unSelectColor);
        }
        if (selectSize > 0 && unSelectSize > 0) {
            textView.setTextSize(selected ? selectSize : unSelectSize);
        }
    }
}
