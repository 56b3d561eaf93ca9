package com.zalvilix.petro.ui.login

import android.content.Context

import com.zalvilix.petro.base.BaseView

/**
 * Screen contract driven by LoginPresenter; every call touches views, so it must be made on the
 * main thread.
 */
interface LoginView : BaseView {
    fun getContext(): Context

    /**
     * 模式
     *
     * @param isPasswordMode true 密码 false 验证码
     */
    fun setLoginMode(isPasswordMode: Boolean)

    fun getPhone(): String

    fun getPassword(): String

    /**
     * 密码可见
     *
     * @param isVisible true 可见 false 不可见
     */
    fun setPasswordVisible(isVisible: Boolean)

    fun disableSendCode()

    fun setCountdownText(text: String)

    /**
     * Restores the idle send-code label and re-checks the phone length.
     */
    fun resetSendCode()

    fun finishView()

    fun sendLoginBroadcast()

    fun disableLoginButton()

    fun enableLoginButton()

    fun navigateToMain()

    fun showMessage(msg: String) = showToast(msg)
}
