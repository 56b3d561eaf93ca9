/*
 * Subclasses the trace service's entity listener, overriding the location callback only to call
 * the base implementation.
 */
package com.zalvilix.petro.ui.inspect

import com.baidu.trace.api.entity.OnEntityListener
import com.baidu.trace.model.TraceLocation

/**
 * 轨迹服务实体监听器
 */
class TraceEntityListener : OnEntityListener() {

    override fun onReceiveLocation(location: TraceLocation) {
        super.onReceiveLocation(location)
    }
}
