/*
 * Loads the service hotline for any HotlineView. loadHotline requests app details with an empty
 * parameter model, and HotlineCallback passes serviceHotline to showHotline, using an empty string
 * when it is null. A failed response or call error leaves the view untouched.
 */
package com.zalvilix.petro.ui.changephone

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.AppDetailResponseModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.utils.ApiUtils

class HotlinePresenter(baseView: HotlineView) : BasePresenter<HotlineView>(baseView) {

    fun loadHotline() {
        val call = apiService.queryAppDetail(ApiUtils.getRequestBody(RequestEmptyParamModel()))
        subscribe(call, HotlineCallback(view))
    }

    private inner class HotlineCallback(view: HotlineView) :
            BaseObserver<AppDetailResponseModel>(view) {
        override fun onSuccess(model: AppDetailResponseModel) {
            if (model.isOk && model.result != null) {
                view.showHotline(model.result!!.serviceHotline ?: "")
            }
        }

        override fun onError(msg: String) {}
    }
}
