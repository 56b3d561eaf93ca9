/*
 * Asks the server whether the logged-in user is an emergency team member and reports the answer
 * through the view's loading calls: showLoading for an ok answer and hideLoading otherwise. The
 * checking flag keeps a second request from starting while one is in flight.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.reqmodels.RequestIsTeamMemberModel
import com.zalvilix.petro.utils.ApiUtils

/**
 * 验证是否是应急队伍成员的presenter
 */
class TeamMemberCheckPresenter(baseView: LoadingView) : BasePresenter<LoadingView>(baseView) {

    /**
     * Set when a request starts and cleared by both observer callbacks, so a finished or failed
     * request allows the next check.
     */
    private var checking = false

    fun checkTeamMember() {
        if (!UserDbModel.isLogin()) {
            return
        }
        if (checking) {
            return
        }
        checking = true
        val observable =
                apiService.isEmergencyTeamMember(ApiUtils.getRequestBody(RequestIsTeamMemberModel()))
        subscribe(observable, TeamMemberCheckObserver(view))
    }

    inner class TeamMemberCheckObserver(view: LoadingView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(model: BaseActModel) {
            checking = false
            if (model.isOk) {
                baseView.showLoading()
            } else {
                baseView.hideLoading()
            }
        }

        /**
         * An error calls neither showLoading nor hideLoading; it only toasts the message.
         */
        override fun onError(msg: String) {
            checking = false
            view.showToast(msg)
        }
    }

}
