// Stand-in for the shizhefei ViewPagerIndicator library (not served by any registry here): the indicator's listener types under the short names callers use.
package com.shizhefei.view.indicator;

/**
 * Holds {@link e}, the transition listener type under its short name.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * Same as {@link Indicator.OnTransitionListener}.
     */
    public interface e extends Indicator.OnTransitionListener {
    }
}
