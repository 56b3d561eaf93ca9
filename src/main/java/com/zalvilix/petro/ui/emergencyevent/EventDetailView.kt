/*
 * Contract for an event detail screen: the event detail, which may be null, its list of plans, and
 * an empty state.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.EmergencyEventDetailResponseModel
import com.zalvilix.petro.repmodels.PlanDetailResponseModel

interface EventDetailView : BaseView {

    fun showEmptyView()

    fun showEventDetail(eventDetail: EmergencyEventDetailResponseModel.ResultBean?)

    fun showPlanList(plans: List<PlanDetailResponseModel.ResultBean.ListBean>)

}
