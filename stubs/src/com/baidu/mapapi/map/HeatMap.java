// Stand-in for the Baidu Map SDK (not served by any registry here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A heat map over a set of points.
 */
public class HeatMap {

    private final List<LatLng> data;

    HeatMap(List<LatLng> data) {
        this.data = data;
    }

    /**
     * Host hook: the points of the heat map.
     */
    public List<LatLng> getData() {
        return data;
    }

    public static class Builder {

        private final List<LatLng> data = new ArrayList<>();

        public Builder data(Collection<LatLng> points) {
            data.clear();
            data.addAll(points);
            return this;
        }

        public HeatMap build() {
            return new HeatMap(data);
        }
    }
}
