/*
 * Loads paged appeal records for one car, keyed by carInfoId, and hands each page to
 * AppealListView. loadAppealList builds the request from the shared pageInfo and subscribes. The
 * inner callback answers each reply or error with one showAppeals call carrying the same refresh
 * flag, using an empty list for every failure.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.AppealListResponseModel
import com.zalvilix.petro.utils.ApiUtils

class CarAppealListPresenter(baseView: AppealListView) : BasePresenter<AppealListView>(baseView) {

    /**
     * Sent as the carInfoId parameter, so it must be set before loadAppealList is called.
     */
    var carInfoId: String = ""

    fun loadAppealList(refresh: Boolean) {
        // updatePage(refresh) runs before pageInfo is read into the body, so whatever it changes
        // in pageInfo is what this request sends.
        updatePage(refresh)
        val body = ApiUtils.getRequestBodyByParamWithPage(pageInfo, "carInfoId", carInfoId)
        subscribe(apiService.queryAppealRecords(body), AppealListCallback(baseView, refresh))
    }

    inner class AppealListCallback(view: AppealListView, private val refresh: Boolean) : BaseObserver<AppealListResponseModel>(view) {
        override fun onSuccess(o: AppealListResponseModel) {
            // A reply that is not ok, or has a null result or a null or empty list, falls through
            // to the else branch.
            if (o.isOk && o.result != null && o.result!!.list != null && o.result!!.list!!.isNotEmpty()) {
                baseView.showAppeals(o.result!!.list!!, refresh)
            } else {
                // The view still gets a page for this refresh flag, but with no rows and no toast.
                baseView.showAppeals(ArrayList(), refresh)
            }
        }

        override fun onError(msg: String) {
            // The empty page is delivered before the toast, so an error is treated like an empty
            // result plus a message.
            baseView.showAppeals(ArrayList(), refresh)
            baseView.showToast(msg)
        }
    }
}
