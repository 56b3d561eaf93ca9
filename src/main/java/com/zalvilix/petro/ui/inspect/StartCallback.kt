/*
 * Handles the start-inspection reply. On success it stores a per-user task key on the presenter
 * and the view, then reloads the detail; otherwise it shows the message and hides loading.
 */
package com.zalvilix.petro.ui.inspect

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel

class StartCallback(
        private val presenter: InspectDetailPresenter,
        private val detailView: InspectDetailView
) : BaseObserver<BaseActModel>(detailView) {

    override fun onSuccess(t: BaseActModel) {
        if (t.isOk()) {
            detailView.dismissLoading()
            //保存当前巡查任务的key
            presenter.inspectKey = UserDbModel.getUserId() + "_" + presenter.taskId
            // The key is the user id, an underscore and taskId; for example, user "u7" and task
            // "t3" give "u7_t3".
            detailView.saveInspectKey(presenter.inspectKey)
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
