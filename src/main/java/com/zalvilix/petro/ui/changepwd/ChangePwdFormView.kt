package com.zalvilix.petro.ui.changepwd

import com.zalvilix.petro.base.BaseView

/**
 * 功能：更改密码
 */
interface ChangePwdFormView : BaseView {
    fun getOldPassword():String

    fun getNewPassword():String

    fun getConfirmPassword():String

    fun submitForm();

    /**
     * message may be null; implementations must handle that.
     */
    fun showMessage(message:String?);
}
