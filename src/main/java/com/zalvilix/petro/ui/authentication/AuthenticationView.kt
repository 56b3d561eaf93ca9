package com.zalvilix.petro.ui.authentication

import android.content.Context
import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.utils.DialogUtils

/**
 * Contract between the authentication screen and its presenter: setters push values into the form,
 * getters read what the user entered.
 */
interface AuthenticationView : BaseView {

    fun setIdCard(idCard: String)

    fun setNextStepText(text: String)

    fun setCountdownText(text: String)

    fun setPasswordVisible(isVisible: Boolean)

    fun setName(name: String)

    fun showAgreementChecked()

    override fun hideLoading()

    fun shakeLicense()

    fun showStepTwo()

    fun showStepThree()

    fun showStepFour()

    fun disableSendCode()

    fun resetSendCode()

    fun getName(): String

    fun getIdCard(): String

    fun getPhone(): String

    fun getCode(): String

    fun getPassword(): String

    fun getContext(): Context

    fun finishWithLoginBroadcast()

    /**
     * The progress dialog, under the names the presenter uses: this screen's hideLoading() draws
     * the unticked agreement checkbox instead (showAgreementChecked draws the ticked one).
     */
    fun showLoadingMessage(msg: String) = showLoading(msg)

    fun dismissLoading() = DialogUtils.dismissCustomProgressDialog()
}
