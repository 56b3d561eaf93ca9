/*
 * Click listener that forwards to onNoDoubleClick only when ToolsUtil accepts the click.
 */
package com.zalvilix.petro.utils

import android.view.View

abstract class NoDoubleClickListener : NoDoubleClickBase() {
    override fun onClick(v: View) {
        if (ToolsUtil.isFastDoubleClick) return
        onNoDoubleClick(v)
    }
}
