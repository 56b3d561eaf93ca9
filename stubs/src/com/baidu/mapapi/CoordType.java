// Stand-in for the Baidu Map SDK (not served by any registry here).
package com.baidu.mapapi;

/**
 * Coordinate systems: BD09LL is Baidu's longitude/latitude, GCJ02 the national one.
 */
public enum CoordType {
    BD09LL,
    GCJ02
}
