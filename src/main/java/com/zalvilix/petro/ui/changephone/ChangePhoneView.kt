package com.zalvilix.petro.ui.changephone

import com.zalvilix.petro.base.BaseView

/**
 * View for the old-phone flow: a code sent to the current number is checked, then the new phone
 * and its code are read from the view.
 */
interface ChangePhoneView : BaseView {
    fun getNewPhone(): String
    fun getCode(): String
    fun onCodeVerified()
    fun onCodeCheckFailed()
    fun onPhoneChanged()
    fun disableSendButton()
    fun startCountdown()
    fun enableSendButton()
    fun showHotline(hotline: String)
}
