/*
 * Screen contract for inspection detail: the callbacks deliver the item or null, messages, the
 * started task's key and the finish notice.
 */
package com.zalvilix.petro.ui.inspect

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.InspectResponseModel

interface InspectDetailView : BaseView {
    fun showMessage(msg: String?) = showToast(msg)
    fun dismissLoading() = hideLoading()
    /**
     * 展示巡/复检任务详情
     */
    fun showInspectDetail(result: InspectResponseModel.ResultBean.ListBean?)

    fun saveInspectKey(key: String)

    fun onInspectFinished()
}
