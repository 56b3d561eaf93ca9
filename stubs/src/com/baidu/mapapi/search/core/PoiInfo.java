// Stand-in for the Baidu Map SDK (not served by any registry here).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * One place found by a POI search.
 */
public class PoiInfo {

    public String name;
    public String address;
    public LatLng location;
}
