/*
 * Loads a plan's detail by planId and flattens its teams into one list of entries for a
 * PlanTeamView. When planId is empty, loadPlanDetail sends no request. Every path ends with one
 * showTeamPlans call, and not-ok, empty and failed replies pass an empty list.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.PlanDetailResponseModel
import com.zalvilix.petro.reqmodels.RequestPlanDetailModel
import com.zalvilix.petro.utils.ApiUtils

class PlanTeamPresenter(view: PlanTeamView): BasePresenter<PlanTeamView>(view) {

    var planId = ""
    companion object {
        val planIdKey = "plan_id"
    }

    fun loadPlanDetail() {
        if (planId.isNullOrEmpty()) {
            view.showTeamPlans(ArrayList())
            return
        }
        val model = RequestPlanDetailModel()
        model.id = planId
        val observable = apiService.queryPlanDetail(ApiUtils.getRequestBody(model))
        subscribe(observable, PlanTeamCallback(view))
    }

    private inner class PlanTeamCallback(view: PlanTeamView) : BaseObserver<PlanDetailResponseModel>(view) {

        override fun onSuccess(o: PlanDetailResponseModel) {
            if (o.isOk && o.result != null && !o.result!!.list.isNullOrEmpty()) {
                val plans = o.result!!.list!!
                val teamPlans = ArrayList<PlanDetailResponseModel.ResultBean.ListBean.ListBean2>()
                // For example, team A with entries a1 and a2 plus team B with b1 give [a1, a2,
                // b1], with setmTeamName called on a1 and b1. A team whose list is null or empty
                // adds nothing.
                for (bean in plans) {
                    // The team name is carried only by the first entry of each team
                    if (!bean.list.isNullOrEmpty()) {
                        bean.list[0].setmTeamName(bean.teamName)
                        teamPlans.addAll(bean.list)
                    }
                }
                view.showTeamPlans(teamPlans)
            } else {
                view.showTeamPlans(ArrayList())
            }
        }

        override fun onFailure(msg: String) {
            view.showTeamPlans(ArrayList())
            view.showToast(msg)
        }
    }
}
