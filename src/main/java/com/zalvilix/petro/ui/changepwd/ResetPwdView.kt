package com.zalvilix.petro.ui.changepwd

import com.zalvilix.petro.base.BaseView

interface ResetPwdView : BaseView {

    fun getOldPassword():String

    fun getNewPassword():String

    fun submitReset();

    fun clearPasswords();

    fun showResetResult();

    /**
     * message may be null; implementations must handle that.
     */
    fun showMessage(message:String?);

}
