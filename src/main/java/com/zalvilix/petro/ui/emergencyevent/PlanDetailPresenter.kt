/*
 * Fetches the content of one plan by planId and passes it to a PlanDetailView as a string.
 * loadPlanDetail puts planId into the request unchecked and subscribes PlanDetailCallback. Success
 * and failure each end in exactly one showPlanContent call, and an empty string stands for no
 * content.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.PlanDetailResponseModel
import com.zalvilix.petro.reqmodels.RequestPlanDetailModel
import com.zalvilix.petro.utils.ApiUtils

class PlanDetailPresenter(view: PlanDetailView) : BasePresenter<PlanDetailView>(view) {

    var planId = ""
    companion object {
        val planIdKey = "plan_id"
    }

    fun loadPlanDetail() {
        val model = RequestPlanDetailModel()
        model.id = planId
        val observable = apiService.queryPlanDetail(ApiUtils.getRequestBody(model))
        subscribe(observable, PlanDetailCallback(view))
    }

    private inner class PlanDetailCallback(view: PlanDetailView) : BaseObserver<PlanDetailResponseModel>(view) {

        override fun onSuccess(o: PlanDetailResponseModel) {
            // A not-ok reply, a null result, or a null or empty planContent each show the empty
            // string.
            if (o.isOk && o.result != null && !o.result!!.planContent.isNullOrEmpty()) {
                view.showPlanContent(o.result!!.planContent!!)
            } else {
                view.showPlanContent("")
            }
        }

        override fun onFailure(msg: String) {
            view.showToast(msg)
            view.showPlanContent("")
        }
    }
}
