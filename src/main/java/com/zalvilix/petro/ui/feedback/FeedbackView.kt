/*
 * What the presenter asks of the feedback screen: its text, the success panel and closing.
 */
package com.zalvilix.petro.ui.feedback

import com.zalvilix.petro.base.BaseView

interface FeedbackView : BaseView {
    /**
     * 获取意见反馈的内容
     */
    fun getFeedbackContent(): String

    /**
     * 显示成功反馈的提示界面
     */
    fun showSuccess()

    fun closePage()
}
