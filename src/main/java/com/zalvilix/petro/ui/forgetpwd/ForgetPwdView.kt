/*
 * Screen contract for the recovery flow: getters supply typed input, show methods report each
 * completed step.
 */
package com.zalvilix.petro.ui.forgetpwd

import com.zalvilix.petro.base.BaseView

interface ForgetPwdView : BaseView {

    fun showFaceCaptured()

    fun getUserName(): String

    fun getIdNumber(): String

    fun showIdentityVerified()

    fun getNewPassword(): String

    fun getConfirmPassword(): String

    fun showPasswordReset()

}
