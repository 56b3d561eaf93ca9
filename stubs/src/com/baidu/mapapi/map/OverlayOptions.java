// Stand-in for the Baidu Map SDK (not served by any registry here).
package com.baidu.mapapi.map;

/**
 * Describes an overlay; BaiduMap.addOverlay turns it into one.
 */
public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
