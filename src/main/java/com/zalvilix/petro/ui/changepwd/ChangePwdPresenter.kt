/*
 * Fetches the service hotline for a HotlineView. requestServiceHotline posts an app-detail request
 * with empty parameters, and HotlineCallback stores the number in serviceHotline and passes it to
 * the view.
 */
package com.zalvilix.petro.ui.changepwd

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.AppDetailResponseModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.utils.ApiUtils

/**
 * 功能：更改密码
 */
class ChangePwdPresenter(baseView: HotlineView) : BasePresenter<HotlineView>(baseView) {
    /**
     * Stays "" until a successful response carrying a result arrives; a null hotline in that
     * result is also stored as "".
     */
    var serviceHotline = ""

    fun requestServiceHotline() {
        val requestBody = ApiUtils.getRequestBody(RequestEmptyParamModel())
        val observable = apiService.queryAppDetail(requestBody)
        subscribe(observable, HotlineCallback(baseView))
    }

    private inner class HotlineCallback(baseView: HotlineView) : BaseObserver<AppDetailResponseModel>(baseView) {
        override fun onSuccess(responseModel: AppDetailResponseModel) {
            if (responseModel.isOk()) {
                val result = responseModel.result
                if (result != null) {
                    serviceHotline = result.serviceHotline ?: ""
                    baseView.showServiceHotline(serviceHotline)
                }
            }
        }

        /**
         * On error, neither serviceHotline nor the view changes.
         */
        override fun onError(errorMsg: String) {
        }
    }
}
