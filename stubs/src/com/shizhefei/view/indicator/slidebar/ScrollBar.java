// Stand-in for the shizhefei ViewPagerIndicator library (not served by any registry here): the slide bar type the indicators accept.
package com.shizhefei.view.indicator.slidebar;

/**
 * The bar under the selected tab. The stand-in indicators keep it but do not draw it.
 */
public interface ScrollBar {
}
