/*
 * Loads a paged list of emergency teams filtered by the keyword the view holds. The clear flag
 * travels from loadTeams into the observer, so every showTeams call receives the same flag that
 * started the request.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.EmergencyTeamResponseModel
import com.zalvilix.petro.reqmodels.RequestEmergencyTeamModel
import com.zalvilix.petro.utils.ApiUtils
import java.util.ArrayList

/**
 * 应急队伍列表的Presenter
 */
class EmergencyTeamPresenter(baseView: EmergencyTeamView) : BasePresenter<EmergencyTeamView>(baseView) {

    //请求列表
    fun loadTeams(clear: Boolean) {
        // Runs before pageInfo is read below, so the request carries whatever page state
        // updatePage leaves for this clear flag.
        updatePage(clear)
        val requestEmergencyTeamModel: RequestEmergencyTeamModel =
                RequestEmergencyTeamModel().apply {
                    this.pageInfo = this@EmergencyTeamPresenter.pageInfo
                    this.teamName = view.keyword
                }
        val observable =
                apiService.queryEmergencyTeams(ApiUtils.getRequestBody(requestEmergencyTeamModel))
        subscribe(observable, EmergencyTeamObserver(view, clear))
    }

    inner class EmergencyTeamObserver(view: EmergencyTeamView, private val clear: Boolean) : BaseObserver<EmergencyTeamResponseModel>(view) {
        override fun onSuccess(model: EmergencyTeamResponseModel) {
            if (model.isOk) {
                model.result?.let {
                    if (!it.list.isNullOrEmpty()) {
                        view.showTeams(it.list, clear)
                        return
                    }
                }
            }
            // Failed statuses, null results and empty lists all call reducePage and then show an
            // empty list with the same clear flag.
            reducePage()
            view.showTeams(ArrayList(), clear)
        }

        /**
         * Errors take the same reducePage and empty-list path as an empty answer, and then toast
         * the error message.
         */
        override fun onError(msg: String) {
            reducePage()
            view.showTeams(ArrayList(), clear)
            view.showToast(msg)
        }
    }

}
