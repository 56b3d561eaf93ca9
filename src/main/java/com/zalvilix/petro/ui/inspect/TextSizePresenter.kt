/*
 * Holds display state for an InspectPageView: three flags readable from outside but settable only
 * inside the class, and a writable text size starting at defaultTextSize, 18f.
 */
package com.zalvilix.petro.ui.inspect

import com.zalvilix.petro.base.BasePresenter

class TextSizePresenter(view: InspectPageView) : BasePresenter<InspectPageView>(view) {
    /**
     * 任务是否已展开
     */
    var isExpanded: Boolean = false
        private set

    /**
     *任务是否可见
     */
    var isVisible = false
        private set

    /**
     *任务是否可用
     */
    var isEnabled = false
        private set

    /**
     * 默认字体大小
     */
    val defaultTextSize = 18f

    /**
     * 字体大小
     */
    var textSize = defaultTextSize
}
