/*
 * Gates BaseQuickAdapter item clicks through ToolsUtil, so only accepted clicks reach
 * onNoDoubleItemClick. ToolsUtil keeps a single timestamp, shared with NoDoubleClickListener, so a
 * button tap also blocks an item tap that follows within 500 ms.
 */
package com.zalvilix.petro.utils

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

abstract class NoDoubleOnItemClickListener : OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (ToolsUtil.isFastDoubleClick) return
        onNoDoubleItemClick(adapter, view, position)
    }

    abstract fun onNoDoubleItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    )

}
