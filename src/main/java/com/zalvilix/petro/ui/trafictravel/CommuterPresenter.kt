/*
 * Loads one page of commuter entries from apiService and reports it to a CommuterListView.
 * loadList updates the page counter before attaching pageInfo to the request, and CommuterCallback
 * carries the refresh flag back to showCommuters. On failure, a not-ok response, a null result, or
 * a null or empty list, reducePage is called and an empty list is shown, so each of the two
 * callbacks reaches showCommuters once.
 */
package com.zalvilix.petro.ui.trafictravel

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.CommuterNumResponseModel
import com.zalvilix.petro.reqmodels.BasePageRequestModel
import com.zalvilix.petro.utils.ApiUtils

class CommuterPresenter(baseView: CommuterListView) : BasePresenter<CommuterListView>(baseView) {
    fun loadList(isRefresh: Boolean) {
        updatePage(isRefresh)
        val requestModel = BasePageRequestModel()
        requestModel.setPageInfo(pageInfo)
        val getCommuterObservable: io.reactivex.Observable<CommuterNumResponseModel> = apiService.queryCommuterNum(ApiUtils.getRequestBody(requestModel))
        subscribe(getCommuterObservable, CommuterCallback(isRefresh, baseView))
    }

    internal inner class CommuterCallback(private val isRefresh: Boolean, view: CommuterListView) : BaseObserver<CommuterNumResponseModel>(view) {
        override fun onFailure(msg: String) {
            reducePage()
            this@CommuterPresenter.baseView.showCommuters(ArrayList(), isRefresh)
            this@CommuterPresenter.baseView.showToast(msg)
        }

        /**
         * Example: an ok response with three entries shows those three and returns early, while an
         * ok response whose list is empty falls through to reducePage and an empty list.
         */
        override fun onSuccess(obj: CommuterNumResponseModel) {
            if (obj.isOk) {
                val result = obj.result
                if (result != null) {
                    val commuters = result.list
                    if (commuters != null && !commuters.isEmpty()) {
                        this@CommuterPresenter.baseView.showCommuters(commuters, isRefresh)
                        return
                    }
                }
            }
            reducePage()
            this@CommuterPresenter.baseView.showCommuters(ArrayList(), isRefresh)
        }

    }

}
