/*
 * Requests inspection counts with an empty RequestInspectNumModel body and leaves all display,
 * including zeros on failure, to InspectNumCallback.
 */
package com.zalvilix.petro.ui.inspect

import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.reqmodels.RequestInspectNumModel
import com.zalvilix.petro.utils.ApiUtils

class InspectNumPresenter(view: InspectNumView) : BasePresenter<InspectNumView>(view) {

    /**
     * 拉取巡/复检任务数目
     */
    fun loadInspectNum() {
        val reqModel = RequestInspectNumModel()
        val call = apiService.queryInspectionCount(ApiUtils.getRequestBody(reqModel))
        subscribe(call, InspectNumCallback(baseView))
    }
}
