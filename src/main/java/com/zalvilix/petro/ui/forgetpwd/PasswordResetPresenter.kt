/*
 * Presenter for the password reset view; it adds nothing beyond BasePresenter.
 */
package com.zalvilix.petro.ui.forgetpwd

import com.zalvilix.petro.base.BasePresenter

class PasswordResetPresenter (baseView: PasswordResetView) : BasePresenter<PasswordResetView>(baseView)
