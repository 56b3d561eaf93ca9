/*
 * View contract used by ChangePhoneStepOnePresenter: the view supplies the typed phone and code,
 * and receives verification, send-button, countdown and hotline updates.
 */
package com.zalvilix.petro.ui.changephone

import com.zalvilix.petro.base.BaseView

interface PhoneChangeView : BaseView {
    fun showHotline(hotline: String)
    fun onVerified()
    fun getPhone(): String
    fun getCode(): String
    fun onPhoneChanged()
    fun disableSendButton()
    fun startCountdown()
    fun enableSendButton()
}
