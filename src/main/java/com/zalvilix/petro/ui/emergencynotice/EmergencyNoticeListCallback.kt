/*
 * Observer for one notice-list request. A successful response with a non-empty list goes straight
 * to the view with the refresh flag. A response that is not ok, or has no list or an empty one, is
 * handled like a failure: the presenter's reducePage runs through hideLoading, the view gets an
 * empty list, and the message is toasted.
 */
package com.zalvilix.petro.ui.emergencynotice

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.repmodels.EmergencyNoticeListResponseModel

class EmergencyNoticeListCallback(
    private val presenter: EmergencyNoticeListPresenter,
    private val isRefresh: Boolean,
    baseView: EmergencyNoticeListView?
) : BaseObserver<EmergencyNoticeListResponseModel>(baseView) {

    override fun onSuccess(response: EmergencyNoticeListResponseModel) {
        // Only this branch skips hideLoading; a null result or list falls to the else branch.
        if (response.isOk && response.result?.list?.isNotEmpty() == true) {
            presenter.baseView.showNoticeList(
                response.result.list as ArrayList<EmergencyNoticeListResponseModel.ResultBean.ListBean>,
                isRefresh
            )
        } else {
            EmergencyNoticeListPresenter.hideLoading(presenter)
            presenter.baseView.showNoticeList(ArrayList(), isRefresh)
            presenter.baseView.showToast(response.msg)
        }
    }

    override fun onFailure(msg: String) {
        EmergencyNoticeListPresenter.hideLoading(presenter)
        presenter.baseView.showNoticeList(ArrayList(), isRefresh)
        presenter.baseView.showToast(msg)
    }
}
