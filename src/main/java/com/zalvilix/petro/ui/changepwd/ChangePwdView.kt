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
     * message may be null; implementations must handle that.
     */
    fun showMessage(message:String?);

}
