/*
 * Loads emergency resource points one page at a time and passes each page to a ResourcePageView.
 * loadPage calls updatePage before it builds the request from pageInfo. ListLoadCallback passes
 * only a non-empty list to the view. A response that is not ok, a null or empty list, or an error
 * makes it call reducePage and show an empty page, still tagged with the same isRefresh flag.
 */
package com.zalvilix.petro.ui.emergencyresource

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.EmergencyResourcePointResponseModel
import com.zalvilix.petro.reqmodels.BasePageRequestModel
import com.zalvilix.petro.utils.ApiUtils

class EmergencyResourceListPresenter(baseView: ResourcePageView) : BasePresenter<ResourcePageView>(baseView) {
    /**
     * 应急物资列表
     */
    fun loadPage(isRefresh: Boolean) {
        updatePage(isRefresh)
        val requestModel = BasePageRequestModel()
        requestModel.setPageInfo(pageInfo)
        val o = apiService.queryEmergencyResourcePoints(ApiUtils.getRequestBody(requestModel))
        subscribe(o, ListLoadCallback(isRefresh))
    }

    inner class ListLoadCallback(private val isRefresh: Boolean) : BaseObserver<EmergencyResourcePointResponseModel>(view) {
        override fun onSuccess(o: EmergencyResourcePointResponseModel) {
            if (o.isOk) {
                val list = o.result?.list
                if (list.isNullOrEmpty().not()) {
                    // The list is non-null here because the check above rejects both null and
                    // empty.
                    view.showPage(list!!, isRefresh)
                    return
                }
            }
            reducePage()
            view.showPage(arrayListOf(), isRefresh)
        }

        override fun onError(msg: String) {
            reducePage()
            view.showPage(arrayListOf(), isRefresh)
            view.showToast(msg)
        }
    }
}
