package com.zalvilix.petro.ui.changepwd

import com.zalvilix.petro.base.BaseView

/**
 * 功能：更改密码
 */
interface ChangePwdView : BaseView {

    fun getOldPassword();

    fun getNewPassword():String

    fun getConfirmPassword():String

    fun submitChange();

    fun clearInput();

    /**
     * The presenter passes the service hotline here, "" when the server has none.
     */
    fun showMessage(message:String);

}
