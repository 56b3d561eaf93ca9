/*
 * Fetches one page of hotels at a time. loadList updates the paging state, builds a request body
 * from pageInfo with "status" set to "0", and subscribes queryHotels to an observer. The observer
 * remembers isRefresh and calls showHotelList on every outcome, so the view always gets an answer.
 */
package com.zalvilix.petro.ui.hotelreservation

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.HotelListResponseModel
import com.zalvilix.petro.utils.ApiUtils

class HotelReservationPresenter(baseView: HotelReservationView) : BasePresenter<HotelReservationView>(baseView) {

    fun loadList(isRefresh: Boolean) {
        // This must come before the request body is built, because pageInfo is read on the next
        // line.
        updatePage(isRefresh)

        val params = ApiUtils.getRequestBodyByParamWithPage(pageInfo, "status", "0")

        subscribe(
                apiService.queryHotels(params),
                HotelListObserver(isRefresh, view)
        )
    }

    /**
     * An inner class, so it can reach the presenter's view and report each result with its own
     * isRefresh flag.
     */
    inner class HotelListObserver(private val isRefresh: Boolean, view: HotelReservationView?) : BaseObserver<HotelListResponseModel>(view) {
        override fun onSuccess(response: HotelListResponseModel) {
            // A successful response with a null or empty list is treated like a failure. For
            // example, isOk with zero items shows an empty list and toasts response.msg.
            if (response.isOk && response.result != null && !response.result.list.isNullOrEmpty()) {
                this@HotelReservationPresenter.view.showHotelList(response.result.list, isRefresh)
            } else {
                this@HotelReservationPresenter.view.showHotelList(ArrayList(), isRefresh)
                this@HotelReservationPresenter.view.showToast(response.msg)
            }
        }

        /**
         * Errors also deliver an empty list, so the list view still gets a result for this
         * request.
         */
        override fun onError(msg: String) {
            this@HotelReservationPresenter.view.showHotelList(ArrayList(), isRefresh)
            this@HotelReservationPresenter.view.showToast(msg)
        }
    }
}
