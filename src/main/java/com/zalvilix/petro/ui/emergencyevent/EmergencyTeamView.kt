package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.EmergencyTeamResponseModel

/**
 * showTeams receives each page with the isRefresh flag it was requested with.
 */
interface EmergencyTeamView : BaseView {

    fun showTeams(teams: List<EmergencyTeamResponseModel.ResultBean.ListBean>,
                  isRefresh: Boolean)

    val keyword: String

}
