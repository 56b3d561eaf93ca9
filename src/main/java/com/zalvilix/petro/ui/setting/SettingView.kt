/*
 * Lists the callbacks SettingPresenter uses to reach the settings screen for a context, sign-out
 * and showing an update.
 */
package com.zalvilix.petro.ui.setting

import android.content.Context
import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.FindLastVersionResponseModel

interface SettingView : BaseView {
    fun getViewContext(): Context?

    fun signOut()

    fun showUpdateDialog(myResult: FindLastVersionResponseModel.ResultBean)
}
