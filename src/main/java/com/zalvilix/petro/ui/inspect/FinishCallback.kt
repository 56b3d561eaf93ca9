/*
 * Handles the finish-inspection reply. On success the view is told the task is finished and the
 * detail is reloaded; otherwise the message is shown. Loading is hidden in every branch.
 */
package com.zalvilix.petro.ui.inspect

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.repmodels.BaseActModel

class FinishCallback(
        private val presenter: InspectDetailPresenter,
        private val detailView: InspectDetailView
) : BaseObserver<BaseActModel>(detailView) {

    override fun onSuccess(t: BaseActModel) {
        if (t.isOk()) {
            detailView.dismissLoading()
            detailView.onInspectFinished()
            presenter.loadInspectDetail()
        } else {
            detailView.showMessage(t.msg)
            detailView.dismissLoading()
        }
    }

    override fun onError(msg: String) {
        detailView.showMessage(msg)
        detailView.dismissLoading()
    }
}
