// Stand-in for the Baidu Trace (Yingyan) SDK (not served by any registry here).
package com.baidu.trace.model;

/**
 * How the tracked entity moves, used when snapping a track to roads.
 */
public enum TransportMode {
    driving,
    riding,
    walking
}
