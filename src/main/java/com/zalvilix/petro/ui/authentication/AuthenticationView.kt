package com.zalvilix.petro.ui.authentication

import android.content.Context
import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.utils.DialogUtils

/**
 * Contract between the authentication screen and its presenter: setters push values into the form,
 * getters read what the user entered.
 */
interface AuthenticationView : BaseView {

    fun setPhone(phone: String)

    fun setPassword(password: String)

    fun setCode(code: String)

    fun setAgreed(agreed: Boolean)

    fun showError(message: String)

    fun showLoading()

    override fun hideLoading()

    fun finishActivity()

    fun goToRegister()

    fun goToForgotPassword()

    fun startCountdown()

    fun resetCountdown()

    fun toggleVisibility()

    fun getPhone(): String

    fun getPassword(): String

    fun getCode(): String

    fun getAccount(): String

    fun getCaptcha(): String

    fun getContext(): Context

    fun submit()

    /**
     * The progress dialog, under the names the presenter uses: this screen's showLoading() and
     * hideLoading() draw the agreement checkbox instead.
     */
    fun showLoadingMessage(msg: String) = showLoading(msg)

    fun dismissLoading() = DialogUtils.dismissCustomProgressDialog()
}
