package com.zalvilix.petro.utils.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * An item that ClusterManager places on the map, alone or grouped with nearby items.
 */
public interface ClusterItem {

    /**
     * Where the item is.
     */
    LatLng getPosition();

    /**
     * The icon of the item's own marker.
     */
    BitmapDescriptor getBitmapDescriptor();
}
