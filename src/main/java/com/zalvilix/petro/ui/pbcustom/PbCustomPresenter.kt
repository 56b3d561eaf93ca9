/*
 * Loads one page of list items for a dictValue and reports the result to PbCustomView. loadData
 * moves the inherited page state and sends it with dictValue, and DataCallback routes success,
 * empty and failure results to showList.
 */
package com.zalvilix.petro.ui.pbcustom

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.PartyBuildingResponseModel
import com.zalvilix.petro.reqmodels.RequestPartyBuildingModel
import com.zalvilix.petro.utils.ApiUtils

class PbCustomPresenter(baseView: PbCustomView) : BasePresenter<PbCustomView>(baseView) {

    var dictValue: String = ""

    fun loadData(isRefresh: Boolean) {
        // pageInfo is read after updatePage, so the request carries the page state for this
        // refresh or load-more.
        updatePage(isRefresh)
        val requestModel = RequestPartyBuildingModel()
        requestModel.pageInfo = pageInfo
        requestModel.dictValue = dictValue
        val observable = apiService.queryPartyBuildings(ApiUtils.getRequestBody(requestModel))
        subscribe(observable, DataCallback(isRefresh, view))
    }

    private inner class DataCallback(private val isRefresh: Boolean, baseView: PbCustomView)
        : BaseObserver<PartyBuildingResponseModel>(baseView) {
        override fun onSuccess(o: PartyBuildingResponseModel) {
            // A response that is not ok, or that has no result or list, counts as empty, and every
            // path through this callback calls showList once with the original isRefresh.
            val list = if (o.isOk) o.result?.list else null
            if (!list.isNullOrEmpty()) {
                view.showList(list, isRefresh)
            } else {
                // The empty and failure paths step the page back before they show an empty
                // list.
                reducePage()
                view.showList(mutableListOf(), isRefresh)
            }
        }

        override fun onFailure(msg: String) {
            reducePage()
            view.showToast(msg)
            view.showList(mutableListOf(), isRefresh)
        }
    }
}
