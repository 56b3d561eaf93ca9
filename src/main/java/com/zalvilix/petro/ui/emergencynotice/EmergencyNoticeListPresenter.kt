package com.zalvilix.petro.ui.emergencynotice

import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.reqmodels.RequestEmergencyNoticeListModel
import com.zalvilix.petro.utils.ApiUtils

class EmergencyNoticeListPresenter(baseView: EmergencyNoticeListView) :
    BasePresenter<EmergencyNoticeListView>(baseView) {

    /**
     * When this is empty, the request goes out without a flag.
     */
    private var flag: String = ""

    fun setFlag(flag: String) {
        this.flag = flag
    }

    /**
     * refresh is passed to updatePage and to the callback, which hands it back to the view with
     * the list.
     */
    fun fetchNoticeList(refresh: Boolean) {
        updatePage(refresh)
        val request =
            RequestEmergencyNoticeListModel().apply {
                if (this@EmergencyNoticeListPresenter.flag.isNotEmpty())
                    setFlag(this@EmergencyNoticeListPresenter.flag)
                // The request is scoped by the current user's role id.
                setPower(UserDbModel.getRoleId())
                setPageInfo(this@EmergencyNoticeListPresenter.pageInfo)
            }
        subscribe(
            apiService.queryEmergencyNotices(ApiUtils.getRequestBody(request)),
            EmergencyNoticeListCallback(this, refresh, baseView)
        )
    }

    companion object {
        // Lets the callback reach the presenter's protected reducePage()
        fun hideLoading(presenter: EmergencyNoticeListPresenter) {
            presenter.reducePage()
        }
    }

}
