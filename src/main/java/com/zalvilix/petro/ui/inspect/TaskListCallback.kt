/*
 * Picks the presenter's task out of a task-list reply by matching taskId, stores it as currentItem
 * and shows it. A failed, empty or unmatched reply shows a null detail.
 */
package com.zalvilix.petro.ui.inspect

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.repmodels.InspectResponseModel

class TaskListCallback(
        private val presenter: InspectDetailPresenter,
        private val detailView: InspectDetailView
) : BaseObserver<InspectResponseModel>(detailView) {

    override fun onSuccess(t: InspectResponseModel) {
        if (t.isOk() && !t.result?.list.isNullOrEmpty()) {
            // If no task matches, currentItem becomes null and the view is told the detail is missing.
            presenter.currentItem = t.result.list.firstOrNull { it.taskId == presenter.taskId }
            if (presenter.currentItem != null) {
                // Only status is copied here; taskId and taskName already came from the presenter
                // and are not overwritten.
                presenter.status = presenter.currentItem!!.status
                detailView.showInspectDetail(presenter.currentItem)
            } else {
                detailView.showInspectDetail(null)
            }
            return
        }
        detailView.showInspectDetail(null)
    }

    override fun onError(msg: String) {
        detailView.showInspectDetail(null)
        detailView.showMessage(msg)
    }
}
