/*
 * Loads pages of messages for the member and classification and reports them to SysMsgView.
 * requestList builds a request from the shared pageInfo, the stored user id and the
 * classification. It then subscribes to queryMyMessages with a ListCallback that remembers whether
 * this was a refresh. The callback sends non-empty lists to showList; a failed, empty or errored
 * response sends an empty list plus a toast.
 */
package com.zalvilix.petro.ui.sysmsg

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.MessageByClassifyResponseModel
import com.zalvilix.petro.reqmodels.RequestMessageByClassify
import com.zalvilix.petro.utils.ApiUtils

class SysMsgPresenter(baseView: SysMsgView): BasePresenter<SysMsgView>(baseView) {
    private var messageClassification = ""

    /**
     * Has to be called before requestList, which reads the stored value; until then it is an empty
     * string.
     */
    fun setMessageClassification(messageClassification: String) {
        this.messageClassification = messageClassification
    }

    fun requestList(isRefresh: Boolean){
        showLoading(isRefresh)
        val requestMessageByClassify = RequestMessageByClassify()
        requestMessageByClassify.pageInfo = pageInfo
        requestMessageByClassify.memberId = UserDbModel.getUserId()
        requestMessageByClassify.messageClassification = messageClassification
        subscribe(apiService.queryMyMessages(ApiUtils.getRequestBody(requestMessageByClassify)),
            ListCallback(isRefresh, baseView))
    }

    inner class ListCallback(private val isRefresh: Boolean, base: SysMsgView) :
        BaseObserver<MessageByClassifyResponseModel>(base) {

        override fun onSuccess(o: MessageByClassifyResponseModel) {
            // Both isOk and a non-empty list are required, so a successful response with no rows
            // goes to the else branch.
            if (o.isOk && o.result?.list?.isNotEmpty() == true) {
                baseView.showList(o.result?.list!!, isRefresh)
            } else {
                // failed or empty response: clear the list and show the server message
                dismissLoading()
                baseView.showList(mutableListOf(), isRefresh)
                baseView.showToast(o.msg)
            }
        }

        override fun onFailure(msg: String) {
            dismissLoading()
            baseView.showList(mutableListOf(), isRefresh)
            baseView.showToast(msg)
        }
    }
}
