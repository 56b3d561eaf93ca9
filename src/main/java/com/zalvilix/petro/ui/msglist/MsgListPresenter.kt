/*
 * Fetches the current user's messages grouped by classification and passes them to the view. The
 * request carries only the member id from UserDbModel.getUserId(). LoadMessagesCallback turns
 * every outcome into one showMessages call: the result when it is OK and non-empty, otherwise an
 * empty list, with a toast added on failure.
 */
package com.zalvilix.petro.ui.msglist

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.QueryMessageMcResponseModel
import com.zalvilix.petro.reqmodels.RequestMyMessageModel
import com.zalvilix.petro.utils.ApiUtils
import io.reactivex.Observable as f

class MsgListPresenter constructor(baseView: MsgListView) : BasePresenter<MsgListView>(baseView) {

    fun loadMessages() {
        val requestModel = RequestMyMessageModel()
        requestModel.memberId = UserDbModel.getUserId()

        val call: f<QueryMessageMcResponseModel> = apiService.queryMessageGroupByClassify(ApiUtils.getRequestBody(requestModel))
        subscribe(call, LoadMessagesCallback(view))
    }

    inner class LoadMessagesCallback(baseView: MsgListView?) : BaseObserver<QueryMessageMcResponseModel>(
        baseView
    ) {
        override fun onSuccess(o: QueryMessageMcResponseModel) {
            if (o.isOk && o.result != null && o.result.isNotEmpty()) {
                view.showMessages(o.result)
            } else {
                view.showMessages(ArrayList())
            }
        }
        override fun onFailure(msg: String) {
            view.showMessages(ArrayList())
            view.showToast(msg)
        }
    }
}
