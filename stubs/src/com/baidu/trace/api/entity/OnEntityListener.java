// Stand-in for the Baidu Trace (Yingyan) SDK (not served by any registry here).
package com.baidu.trace.api.entity;

import com.baidu.trace.model.TraceLocation;

/**
 * Answers to entity queries; every method does nothing unless overridden.
 */
public class OnEntityListener {

    public void onReceiveLocation(TraceLocation location) {
    }
}
