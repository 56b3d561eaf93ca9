/*
 * Requests one page of plans, using the view's keyword as planName, and routes the response
 * through a PlanListCallback carrying the same isRefresh flag.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.reqmodels.RequestPlanListModel
import com.zalvilix.petro.utils.ApiUtils

class PlanListPresenter(baseView: PlanListView) :
    BasePresenter<PlanListView>(baseView) {

    fun loadPlans(isRefresh: Boolean) {
        // Runs before pageInfo is copied into the request, so the request asks for the page this
        // call selected.
        updatePage(isRefresh)
        val requestModel = RequestPlanListModel()
        requestModel.pageInfo = pageInfo
        requestModel.planName = baseView.getKeyword()
        val requestBody = ApiUtils.getRequestBody(requestModel)
        val observable = apiService.queryPlans(requestBody)
        subscribe(observable, PlanListCallback(this, isRefresh, baseView))
    }

    companion object{
        /**
         * Forwards to the instance reducePage(). PlanListCallback calls it when a load yields no
         * plans.
         */
        fun release(presenter: PlanListPresenter) =
            presenter.reducePage()
    }
}
