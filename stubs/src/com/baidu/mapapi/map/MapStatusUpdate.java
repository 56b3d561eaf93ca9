// Stand-in for the Baidu Map SDK (not served by any registry here).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * A change to the map status; parts left null (zoom NaN) keep the current value.
 */
public final class MapStatusUpdate {

    private final LatLng target;
    private final float zoom;
    private final Point targetScreen;

    MapStatusUpdate(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(target != null ? target : current.target,
                Float.isNaN(zoom) ? current.zoom : zoom,
                targetScreen != null ? targetScreen : current.targetScreen);
    }
}
