package com.zalvilix.petro.ui.changepwd

import com.zalvilix.petro.base.BaseView

/**
 * 功能：更改密码
 */
interface ChangePwdView : BaseView {

    fun showStepTwo();

    fun getNewPassword():String

    fun getConfirmPassword():String

    fun showPasswordChanged();

    fun dismissLoading();

    /**
     * The presenter passes the service hotline here, "" when the server has none.
     */
    fun showServiceHotline(hotline:String);

}
