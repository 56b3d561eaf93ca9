/*
 * Loads the refuel list one page at a time for RefuelView. loadData moves the page state, builds a
 * request from pageInfo with status 0 and subscribes RefuelCallback. The callback shows real rows,
 * or calls reducePage and sends an empty list.
 */
package com.zalvilix.petro.ui.refuel

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.RefuelResponseModel
import com.zalvilix.petro.utils.ApiUtils

/**
 * Info: 加油加气列表
 */
class RefuelPresenter(baseView: RefuelView) : BasePresenter<RefuelView>(baseView) {

    /**
     * 加载数据
     */
    fun loadData(isRefresh: Boolean) {
        // This runs before the request body is built, which reads pageInfo.
        updatePage(isRefresh)
        // The status filter is always 0 here, and only pageInfo changes between calls.
        subscribe(apiService.queryRefuels(ApiUtils.getRequestBodyByParamWithPage(pageInfo, "status", 0)), RefuelCallback(isRefresh, view))
    }

    private inner class RefuelCallback(private val isRefresh: Boolean, view: RefuelView) : BaseObserver<RefuelResponseModel>(view) {
        override fun onSuccess(t: RefuelResponseModel) {
            // An ok response with a null result or an empty list takes the same path as a failure,
            // except that no toast is shown.
            if (t.isOk && t.result != null && !t.result.list.isNullOrEmpty()) {
                this@RefuelPresenter.view.showRefuelList(t.result.list, isRefresh)
            } else {
                reducePage()
                this@RefuelPresenter.view.showRefuelList(ArrayList(), isRefresh)
            }
        }

        override fun onFailure(msg: String) {
            this@RefuelPresenter.view.showToast(msg)
            reducePage()
            this@RefuelPresenter.view.showRefuelList(ArrayList(), isRefresh)
        }
    }
}
