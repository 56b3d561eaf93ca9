/*
 * Callback the presenter uses to hand one page of message rows to the screen, together with its
 * refresh flag.
 */
package com.zalvilix.petro.ui.sysmsg

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.MessageByClassifyResponseModel

interface SysMsgView : BaseView {
    fun showList(result: List<MessageByClassifyResponseModel.ResultBean.ListBean>,
                isRefresh: Boolean)
}
