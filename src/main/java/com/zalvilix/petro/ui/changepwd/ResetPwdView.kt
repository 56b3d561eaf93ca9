package com.zalvilix.petro.ui.changepwd

import com.zalvilix.petro.base.BaseView

interface ResetPwdView : BaseView {

    fun getOldPassword():String

    fun getNewPassword():String

    fun submitReset();

    fun clearPasswords();

    fun showResetResult();

    /**
     * The presenter passes the service hotline here, "" when the server has none.
     */
    fun showMessage(message:String);

}
