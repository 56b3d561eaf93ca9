/*
 * Loads one page of alarm records for the stored user name and phone and hands it to the view.
 * Each callback keeps the isRefresh flag of its own request, so the view learns whether an answer
 * belongs to a refresh or to a next-page load.
 */
package com.zalvilix.petro.ui.onekeyalarm

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.AlarmRecordResponseModel
import com.zalvilix.petro.reqmodels.RequestAlarmRecordModel
import com.zalvilix.petro.utils.ApiUtils

class AlarmRecordPresenter(baseView: AlarmRecordView) : BasePresenter<AlarmRecordView>(baseView) {

    fun loadRecords(isRefresh: Boolean) {
        // Must run before the model reads pageInfo, so the request carries the page chosen for
        // this load.
        updatePage(isRefresh)
        val model = RequestAlarmRecordModel()
        model.setName(UserDbModel.getUserName())
        model.setPhone(UserDbModel.getUserPhone())
        model.setPageInfo(pageInfo)
        subscribe(apiService.queryAlarmRecord(ApiUtils.getRequestBody(model)), AlarmRecordCallback(baseView, isRefresh))
    }

    inner class AlarmRecordCallback(view: AlarmRecordView, private val isRefresh: Boolean) :
        BaseObserver<AlarmRecordResponseModel>(view) {

        override fun onSuccess(t: AlarmRecordResponseModel) {
            if (t.isOk && t.getResult()?.getList()?.isNotEmpty() == true) {
                baseView.showAlarmRecords(t.getResult().getList(), isRefresh)
            } else {
                // An empty page also lands here. The page step taken in loadRecords is undone, and
                // an empty list is still passed so the view is updated along with the server
                // message.
                reducePage()
                baseView.showAlarmRecords(arrayListOf(), isRefresh)
                baseView.showToast(t.getMsg())
            }
        }

        override fun onFailure(msg: String) {
            // A failed request is handled like an empty page: the page step is undone and the view
            // still gets an empty list.
            reducePage()
            baseView.showAlarmRecords(arrayListOf(), isRefresh)
            baseView.showToast(msg)
        }
    }
}
