package com.zalvilix.petro.ui.changepwd

import com.zalvilix.petro.base.BaseView

interface ResetPwdView : BaseView {

    fun getNewPassword():String

    fun getConfirmPassword():String

    fun dismissLoading();

    fun showPasswordChanged();

    fun showStepTwo();

    /**
     * The presenter passes the service hotline here, "" when the server has none.
     */
    fun showServiceHotline(hotline:String);

}
