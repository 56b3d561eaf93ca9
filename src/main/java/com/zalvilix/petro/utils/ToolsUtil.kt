/*
 * Keeps one app-wide timestamp that is used to drop rapid repeat clicks.
 */
package com.zalvilix.petro.utils

object ToolsUtil {
    private var lastClickTime: Long = 0

    //防双击
    val isFastDoubleClick: Boolean
        get() {
            val time = System.currentTimeMillis()
            // A blocked click leaves lastClickTime unchanged, so clicks 300 and 600 ms after an
            // accepted one give true, then false.
            if (time - lastClickTime < 500) {
                return true
            }
            lastClickTime = time
            return false
        }
}
