/*
 * Shows the send-code result message. When the server refuses or the request fails, it cancels the
 * shared countdown and re-enables sending.
 */
package com.zalvilix.petro.ui.login

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.repmodels.BaseActModel

class VerifyCodeCallback(
    private val presenter: LoginPresenter,
    loginView: LoginView
) : BaseObserver<BaseActModel>(loginView) {

    override fun onSuccess(o: BaseActModel) {
        presenter.view.showMessage(o.msg)
        // On success the countdown keeps running until CodeCountDownTimer finishes it.
        if (!o.isOk) {
            presenter.timer.cancel()
            presenter.view.resetSendCode()
        }
    }

    override fun onError(msg: String) {
        presenter.view.showMessage(msg)
        presenter.timer.cancel()
        presenter.view.resetSendCode()
    }
}
