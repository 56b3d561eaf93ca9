package com.zalvilix.petro.ui.changepwd

import com.zalvilix.petro.base.BaseView

/**
 * 功能：更改密码
 */
interface ChangePwdFormView : BaseView {
    fun getOldPassword():String

    fun getNewPassword():String

    fun getConfirmPassword():String

    fun showPasswordChanged();

    /**
     * The presenter passes the service hotline here, "" when the server has none.
     */
    fun showServiceHotline(hotline:String);
}
