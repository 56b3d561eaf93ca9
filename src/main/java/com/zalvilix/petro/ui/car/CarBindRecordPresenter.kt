/*
 * Loads paged bind records for one car and passes each page to CarBindRecordView. The car goes out
 * as the id parameter, taken from carId, together with the shared pageInfo. The callback always
 * answers with showBindRecords and substitutes an empty list for any failure.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.CarBindRecordResponseModel
import com.zalvilix.petro.utils.ApiUtils

class CarBindRecordPresenter(baseView: CarBindRecordView) : BasePresenter<CarBindRecordView>(baseView) {

    /**
     * Sent as the id parameter, so it must be set before loadBindRecords.
     */
    var carId: String = ""

    fun loadBindRecords(refresh: Boolean) {
        // updatePage(refresh) must run before pageInfo is serialized, so the request carries the
        // page it selects.
        updatePage(refresh)
        val body = ApiUtils.getRequestBodyByParamWithPage(pageInfo, "id", carId)
        subscribe(apiService.queryCarBindRecords(body), BindRecordCallback(baseView, refresh))
    }

    inner class BindRecordCallback(view: CarBindRecordView, private val refresh: Boolean) : BaseObserver<CarBindRecordResponseModel>(view) {
        override fun onSuccess(o: CarBindRecordResponseModel) {
            // Not ok, a null result, or a null or empty list all lead to an empty page without a
            // message.
            if (o.isOk && o.result != null && o.result!!.list != null && o.result!!.list!!.isNotEmpty()) {
                baseView.showBindRecords(o.result!!.list!!, refresh)
            } else {
                baseView.showBindRecords(ArrayList(), refresh)
            }
        }

        override fun onError(msg: String) {
            // The empty page goes out first, then the error text as a toast.
            baseView.showBindRecords(ArrayList(), refresh)
            baseView.showToast(msg)
        }
    }
}
