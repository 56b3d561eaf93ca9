// Stand-in for the Baidu Trace (Yingyan) SDK (not served by any registry here).
package com.baidu.trace.model;

/**
 * A position reported for a tracked entity.
 */
public class TraceLocation {
}
