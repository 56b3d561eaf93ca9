/*
 * Calls queryNews with an empty-parameter body and passes the ads to the view. Success and failure
 * each end in exactly one showAdvertisements call.
 */
package com.zalvilix.petro.fragadvisory

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.AdvisoryDataResponseModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.utils.ApiUtils

/**
 * Loads the advisory page data (queryNews) for the advisory tab.
 */
class AdvisoryPresenter(baseView: AdvisoryView) : BasePresenter<AdvisoryView>(baseView) {

    fun loadNews() {
        val observable = apiService.queryNews(ApiUtils.getRequestBody(RequestEmptyParamModel()))
        subscribe(observable, object : BaseObserver<AdvisoryDataResponseModel>(view) {
            override fun onSuccess(o: AdvisoryDataResponseModel) {
                // A reply that is not ok, or has no result or no list, yields an empty list, so
                // the view clears its banner.
                view.showAdvertisements(
                    if (o.isOk) o.result?.advertisementList ?: ArrayList() else ArrayList())
            }

            override fun onFailure(msg: String) {
                // On failure the banner is cleared before the message is shown.
                view.showAdvertisements(ArrayList())
                view.showToast(msg)
            }
        })
    }
}
