// Stand-in for the Baidu Location SDK (not served by any registry here).
package com.baidu.location;

/**
 * Receives fixes from a LocationClient on the main thread.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
