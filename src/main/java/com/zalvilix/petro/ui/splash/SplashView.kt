package com.zalvilix.petro.ui.splash

import android.content.Context
import com.zalvilix.petro.base.BaseView

/**
 * Contract driven by SplashPresenter. exitApp opens the guide rather than quitting.
 */
interface SplashView : BaseView {
    fun navigateToMain()
    fun exitApp()
    fun finishView()
    fun getContext(): Context
    fun getActivity(): SplashActivity
    fun showPrivacyDialog()


}
