// Stand-in for the shizhefei ViewPagerIndicator library (not served by any registry here): OnTransitionTextListener under the short names callers use.
package com.shizhefei.view.indicator.a;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * {@link OnTransitionTextListener} with {@code a(int, int)} for setColor and
 * {@code a(float, float)} for setSize.
 */
public class a_2 extends OnTransitionTextListener implements com.shizhefei.view.indicator.a_2.e {

    public a_2 a(int selectColor, int unSelectColor) {
        setColor(selectColor, unSelectColor);
        return this;
    }

    public a_2 a(float selectSize, float unSelectSize) {
        setSize(selectSize, unSelectSize);
        return this;
    }
}
