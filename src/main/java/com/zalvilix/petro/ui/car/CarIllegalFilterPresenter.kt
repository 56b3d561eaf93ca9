/*
 * Loads pages of illegal records filtered by carStatus and hands each page to IllegalFilterView
 * together with the caller's isRefresh flag. Each request gets its own callback that keeps that
 * flag, so a response applies to the load that asked for it. A not-ok, empty or failed response
 * still delivers an empty list, so the view gets a call on every outcome.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.CarIllegalListResponseModel
import com.zalvilix.petro.utils.ApiUtils

class CarIllegalFilterPresenter(view: IllegalFilterView) : BasePresenter<IllegalFilterView>(view) {

    /**
     * Sent as the status filter on every request, and empty until a caller sets it.
     */
    var carStatus: String = ""

    fun loadIllegalList(isRefresh: Boolean) {
        // Every call is paged, so the page is updated before each request.
        updatePage(isRefresh)
        subscribe(
            apiService.queryIllegalRecords(
                ApiUtils.getRequestBodyByParamWithPage(pageInfo, "status", this.carStatus)
            ),
            CarIllegalFilterCallback(isRefresh, view)
        )
    }

    private inner class CarIllegalFilterCallback(
        private val isRefresh: Boolean,
        view: IllegalFilterView
    ) : BaseObserver<CarIllegalListResponseModel>(view) {

        override fun onSuccess(o: CarIllegalListResponseModel) {
            if (o.isOk && o.result?.list?.isNotEmpty() == true) {
                // The cast is there because showIllegalFilterList takes an ArrayList rather than a
                // List.
                baseView.showIllegalFilterList(o.result.list as ArrayList<CarIllegalListResponseModel.ResultBean.ListBean>, isRefresh)
            } else {
                baseView.showIllegalFilterList(ArrayList(), isRefresh)
            }
        }

        /**
         * The view still gets an empty list with the same isRefresh flag before the toast.
         */
        override fun onError(msg: String) {
            baseView.showIllegalFilterList(ArrayList(), isRefresh)
            view.showToast(msg)
        }
    }
}
