/*
 * Fetches the current member's messages grouped by classify and passes them to the view. A loading
 * flag drops any new request while one is still in flight. The callback clears that flag on
 * success and on failure, so both paths hand the view a list, empty when the response is not ok or
 * carries no result.
 */
package com.zalvilix.petro.fragmsg

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.QueryMessageMcResponseModel
import com.zalvilix.petro.reqmodels.RequestMyMessageModel
import com.zalvilix.petro.utils.ApiUtils

import io.reactivex.Observable as f

class MessageListPresenter(baseView: MessageListView) :
    BasePresenter<MessageListView>(baseView) {
    private var loading = false
    fun loadMessages() {
        if (loading) {
            return
        }
        loading = true
        val requestMyMessageModel = RequestMyMessageModel()
        requestMyMessageModel.memberId = UserDbModel.getUserId()
        val myMessageMcF: f<QueryMessageMcResponseModel> = apiService.queryMessageGroupByClassify(ApiUtils.getRequestBody(requestMyMessageModel))
        subscribe(myMessageMcF, MessageListCallback())
    }

    inner class MessageListCallback : BaseObserver<QueryMessageMcResponseModel>(view) {
        override fun onSuccess(responseModel: QueryMessageMcResponseModel) {
            loading = false
            // A null or empty result takes the same empty-list branch as a response that is not
            // ok.
            if (responseModel.isOk && !responseModel.result.isNullOrEmpty()) {
                view.showMessages(responseModel.result)
            } else {
                view.showMessages(ArrayList())
            }
        }

        override fun onFailure(rawMsg: String) {
            loading = false
            view.showMessages(ArrayList())
            view.showToast(rawMsg)
        }
    }
}
