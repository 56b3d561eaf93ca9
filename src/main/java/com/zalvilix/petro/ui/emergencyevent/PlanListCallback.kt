/*
 * Turns a plan-list response into a showPlans call: a successful non-empty list is shown as it is;
 * otherwise, errors included, reducePage runs through release and an empty list is shown.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.repmodels.PlanListResponseModel

class PlanListCallback(
    val presenter: PlanListPresenter,
    private val isRefresh: Boolean,
    baseView: PlanListView
) : BaseObserver<PlanListResponseModel>(baseView) {
    override fun onSuccess(model: PlanListResponseModel) {
        if (model.isOk &&
            model.result?.list?.isNotEmpty() ==true
        ) {
            presenter.baseView.showPlans(model.result!!.list, isRefresh)
        } else {
            PlanListPresenter.release(presenter)
            presenter.baseView.showPlans(java.util.ArrayList(), isRefresh)
        }
    }

    override fun onError(msg: String) {
        // Errors also show msg as a toast, after the empty list is sent.
        PlanListPresenter.release(presenter)
        presenter.baseView.showPlans(java.util.ArrayList(), isRefresh)
        presenter.baseView.showToast(msg)
    }
}
