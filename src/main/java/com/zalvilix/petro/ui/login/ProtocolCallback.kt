/*
 * Copies the protocol list into the presenter: the first entry becomes the agreement and the
 * second the privacy policy.
 */
package com.zalvilix.petro.ui.login

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.repmodels.ProtocolResponseModel

class ProtocolCallback(
    private val presenter: LoginPresenter,
    loginView: LoginView
) : BaseObserver<ProtocolResponseModel>(loginView) {

    override fun onSuccess(o: ProtocolResponseModel) {
        if (o.isOk) {
            val result = o.result
            if (result != null && result.isNotEmpty()) {
                // Entries past the second are ignored. With one entry, only the agreement fields
                // change and the privacy fields keep their previous values.
                if (result.size >= 2) {
                    presenter.agreementUrl = result[0].webUrl
                    presenter.privacyUrl = result[1].webUrl
                    presenter.agreementContent = result[0].content
                    presenter.privacyContent = result[1].content
                } else if (result.size == 1) {
                    presenter.agreementUrl = result[0].webUrl
                    presenter.agreementContent = result[0].content
                }
            }
        }
    }

    /**
     * Errors are ignored, so the fields keep whatever they held before.
     */
    override fun onError(msg: String) {}
}
