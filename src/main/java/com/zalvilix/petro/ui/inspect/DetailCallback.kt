/*
 * Turns a fetch-by-id reply into the detail presenter's current item and shows it. A failed reply
 * or a missing result shows a null detail, and a network error also shows its message.
 */
package com.zalvilix.petro.ui.inspect

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.repmodels.InspectResponseModel
import com.zalvilix.petro.repmodels.QueryInspectByIdResponseModel

class DetailCallback(
        private val presenter: InspectDetailPresenter,
        private val detailView: InspectDetailView
) : BaseObserver<QueryInspectByIdResponseModel>(detailView) {

    override fun onSuccess(t: QueryInspectByIdResponseModel) {
        if (t.isOk() && t.result != null) {
            // Status, taskId and taskName are copied onto the presenter, with null read as empty.
            // Once taskId is non-empty, later loadInspectDetail calls fetch by task list instead
            // of by id.
            presenter.currentItem=InspectResponseModel.ResultBean.ListBean()
            presenter.currentItem!!.convert(t.result)
            presenter.status = presenter.currentItem!!.status ?: ""
            presenter.taskId = presenter.currentItem!!.taskId ?: ""
            presenter.taskName = presenter.currentItem!!.taskName ?: ""
            detailView.showInspectDetail(presenter.currentItem)
        } else {
            detailView.showInspectDetail(null)
        }

    }

    override fun onError(msg: String) {
        detailView.showInspectDetail(null)
        detailView.showMessage(msg)
    }
}
