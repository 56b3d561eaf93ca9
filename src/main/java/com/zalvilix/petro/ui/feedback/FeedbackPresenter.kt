/*
 * Sends the screen's text either as feedback or as an appeal against a penalty record. Feedback
 * carries the stored user's id, name and phone; an appeal carries illegalRecordId, the member id
 * and the text, and is rejected locally when empty. The activity must set appeal and
 * illegalRecordId before submitting. Both callbacks hide the loading indicator and toast the
 * server message; a successful feedback shows the success panel, and a successful appeal closes
 * the page.
 */
package com.zalvilix.petro.ui.feedback

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.reqmodels.RequestSendFeedbackModel
import com.zalvilix.petro.utils.ApiUtils

class FeedbackPresenter(baseView: FeedbackView) : BasePresenter<FeedbackView>(baseView) {

    /**
     * 是否是申诉，否表示是反馈
     */
    var appeal: Boolean = false

    /**
     * 处罚记录id
     */
    var illegalRecordId: String = ""

    fun submitFeedback() {
        // No empty check here; the activity keeps the send button disabled while the text is
        // empty.
        baseView.showLoading("正在提交...")
        val model = RequestSendFeedbackModel()
        model.setFeedbackContent(baseView.getFeedbackContent())
        model.setMemberId(UserDbModel.getUserId())
        model.setName(UserDbModel.getUserName())
        model.setPhone(UserDbModel.getUserPhone())
        val call = apiService.submitFeedback(ApiUtils.getRequestBody(model))
        subscribe(call, FeedbackSubmitCallback(baseView))
    }

    fun submitAppeal() {
        val appealContent = baseView.getFeedbackContent()
        // Empty text is rejected before showLoading, so this path needs no hideLoading.
        if (appealContent.isEmpty()) {
            baseView.showToast("请输入申诉内容!")
            return
        }
        baseView.showLoading("正在提交...")
        val call = apiService.addAppealRecord(
            ApiUtils.getRequestBodyByParam(
                "illegalRecordId", illegalRecordId,
                "memberId", UserDbModel.getUserId(),
                "remark", appealContent
            )
        )
        subscribe(call, AppealSubmitCallback(baseView))
    }

    private inner class FeedbackSubmitCallback (mvpView: FeedbackView) : BaseObserver<BaseActModel>(mvpView) {

        override fun onSuccess(o: BaseActModel) {
            if (o.isOk) {
                baseView.hideLoading()
                baseView.showSuccess()
            } else {
                baseView.hideLoading()
            }
            // The server message is shown whether or not the feedback was accepted.
            baseView.showToast(o.msg)
        }

        override fun onError(msg: String) {
            baseView.hideLoading()
            baseView.showToast(msg)
        }
    }

    private inner class AppealSubmitCallback (mvpView: FeedbackView) : BaseObserver<BaseActModel>(mvpView) {

        override fun onSuccess(o: BaseActModel) {
            baseView.showToast(o.msg)
            baseView.hideLoading()
            // A rejected appeal leaves the page open with its text, so the user can edit and
            // resubmit.
            if (o.isOk) {
                baseView.closePage()
            }
        }

        override fun onError(msg: String) {
            baseView.hideLoading()
            baseView.showToast(msg)
        }
    }
}
