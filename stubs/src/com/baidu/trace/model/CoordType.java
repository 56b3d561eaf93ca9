// Stand-in for the Baidu Trace (Yingyan) SDK (not served by any registry here).
package com.baidu.trace.model;

/**
 * Coordinate systems a query can answer in.
 */
public enum CoordType {
    wgs84,
    gcj02,
    bd09ll
}
