package com.zalvilix.petro.ui.forgetpwd

import com.zalvilix.petro.base.BasePresenter

class PasswordResetPresenter (baseView: ForgetPwdBaseView) : BasePresenter<ForgetPwdBaseView>(baseView)
