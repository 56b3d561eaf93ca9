/*
 * Drives the login screen. It validates the phone and the password or code read from the view,
 * then sends login, verification-code and protocol requests through apiService, each answered by
 * its own callback. Setting the login mode or the agreement flag pushes the change to the view.
 * The protocol fields start empty and are filled only when ProtocolCallback receives a usable
 * result.
 */
package com.zalvilix.petro.ui.login

import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.reqmodels.RequestLoginModel
import com.zalvilix.petro.reqmodels.RequestVerifyCodeModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.MD5Util

class LoginPresenter(baseView: LoginView) : BasePresenter<LoginView>(baseView) {
    /**
     * Shared with VerifyCodeCallback, which cancels it when sending a code fails. It is internal
     * so that callback can reach it.
     */
    internal val timer = CodeCountDownTimer(baseView)
    // 2: 密码登录, 1: 验证码登录
    var loginType = 2
        set(value) {
            // The view is told only on a real change. setLoginMode receives true for password mode
            // (2) and false otherwise.
            if (field != value) {
                field = value
                view.setLoginMode(value == 2)
            }
        }
    var isAgreed: Boolean = false
        set(value) {
            field = value
            view.setPasswordVisible(value)
        }
    var agreementUrl = ""
    var agreementContent = ""
    var privacyUrl = ""
    var privacyContent = ""

    /**
     * Checks run in order (phone present, phone format, secret present, code length), and the
     * first failure shows its message and stops.
     */
    fun login() {
        val phone = view.getPhone()
        if (phone.isEmpty()) {
            view.showMessage("请输入手机号")
            return
        }
        if (!FormatUtils.validatePhone(phone)) {
            view.showMessage("手机号格式错误!")
            return
        }
        val loginPwd = view.getPassword()
        if (loginPwd.isEmpty()) {
            view.showMessage(if (loginType == 2) "请输入密码" else "请输入验证码")
            return
        }
        // Code mode needs exactly 6 characters. A password only has to be non-empty.
        if (loginType != 2 && loginPwd.length != 6) {
            view.showMessage("验证码格式错误!")
            return
        }
        view.showLoading("正在登录...")
        view.disableLoginButton()
        // In mode 1 only the code is sent and in mode 2 only the password; the other field is
        // null.
        val code = if (loginType == 1) loginPwd else null
        val pwd = if (loginType == 2) loginPwd else null
        val loginModel = RequestLoginModel()
        loginModel.type = loginType
        loginModel.phone = phone
        loginModel.code = code
        loginModel.password = MD5Util.MD5(pwd)
        val request = ApiUtils.getRequestBody(loginModel)
        val observable = apiService.login(request)
        subscribe(observable, LoginCallback(this, view))
    }

    fun sendVerifyCode() {
        val phone = view.getPhone()
        if (phone.isEmpty()) {
            view.showMessage("请输入手机号")
            return
        }
        if (!FormatUtils.validatePhone(phone)) {
            view.showMessage("手机号格式错误!")
            return
        }
        // The button is disabled and the timer started before the request goes out.
        // VerifyCodeCallback undoes both if sending fails.
        view.disableSendCode()
        timer.start()
        val verifyCodeModel = RequestVerifyCodeModel()
        verifyCodeModel.phone = phone
        verifyCodeModel.type = 0
        val request = ApiUtils.getRequestBody(verifyCodeModel)
        val observable = apiService.sendMessage(request)
        subscribe(observable, VerifyCodeCallback(this, view))
    }

    /**
     * Cancels the shared timer so it stops updating the view.
     */
    fun stopCountdown() {
        timer.cancel()
    }

    /**
     * The callback writes the protocol URLs and texts back into this presenter's fields.
     */
    fun loadProtocols() {
        val request = ApiUtils.getRequestBody(RequestEmptyParamModel())
        val observable = apiService.selectProtocol(request)
        subscribe(observable, ProtocolCallback(this, view))
    }
}
