/*
 * Requests one page of the user's delivery records and forwards the outcome to
 * MyDeliverView.showList. loadData combines the user id with the presenter's pageInfo, and
 * DeliverObserver carries the refresh flag from request to reply.
 */
package com.zalvilix.petro.ui.mydeliver

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.MyDeliverResponseModel
import com.zalvilix.petro.reqmodels.RequestMyDeliverModel
import com.zalvilix.petro.utils.ApiUtils

class MyDeliverPresenter(baseView: MyDeliverView) : BasePresenter<MyDeliverView>(baseView) {

    fun loadData(refresh: Boolean) {
        showLoading(refresh)
        val requestModel = RequestMyDeliverModel()
        requestModel.memberId = UserDbModel.getUserId()
        requestModel.pageInfo = pageInfo
        subscribe(apiService.queryMyDeliveries(ApiUtils.getRequestBody(requestModel)), DeliverObserver(view,refresh))
    }

    private inner class DeliverObserver(view: MyDeliverView, val refresh: Boolean) : BaseObserver<MyDeliverResponseModel>(view){
        override fun onSuccess(t: MyDeliverResponseModel) {
            if (t.isOk){
                // An empty or missing list, a not-ok response and onFailure each send an empty
                // list, so showList runs on every path; the !! in the else branch relies on this
                // check.
                if (t.result?.list.isNullOrEmpty()){
                    hideLoading()
                    view.showList(mutableListOf(),refresh)
                }else{
                    view.showList(t.result?.list!!,refresh)
                }
            }else{
                hideLoading()
                view.showList(mutableListOf(),refresh)
            }
        }

        override fun onFailure(msg: String) {
            hideLoading()
            view.showToast(msg)
            view.showList(mutableListOf(),refresh)
        }
    }
}
