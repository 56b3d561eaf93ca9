/*
 * Contract that receives one flat list of team plan entries, empty when nothing was loaded.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.PlanDetailResponseModel

interface PlanTeamView : BaseView {

    fun showTeamPlans(plans: ArrayList<PlanDetailResponseModel.ResultBean.ListBean.ListBean2>)

}
