// Stand-in for the Baidu Map SDK (not served by any registry here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * A search for places around a point.
 */
public class PoiNearbySearchOption {

    /**
     * This stub only stores each setting and never reads one back, whereas the real SDK sends them
     * with the search.
     */
    private int scope = 1;
    private LatLng location;
    private String keyword;
    private int pageNum;
    private int pageCapacity = 10;
    private int radius;
    private boolean radiusLimit;

    public PoiNearbySearchOption scope(int scope) {
        this.scope = scope;
        return this;
    }

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public PoiNearbySearchOption radiusLimit(boolean radiusLimit) {
        this.radiusLimit = radiusLimit;
        return this;
    }
}
