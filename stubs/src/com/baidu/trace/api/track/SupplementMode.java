// Stand-in for the Baidu Trace (Yingyan) SDK (not served by any registry here).
package com.baidu.trace.api.track;

/**
 * How gaps in a track are filled when it is queried.
 */
public enum SupplementMode {
    no_supplement,
    straight,
    driving,
    riding,
    walking
}
