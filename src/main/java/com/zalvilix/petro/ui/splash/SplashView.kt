/*
 * Splash screen callbacks: navigation targets, closing, context and activity access, and showing
 * the privacy dialog.
 */
package com.zalvilix.petro.ui.splash

import android.content.Context
import com.zalvilix.petro.base.BaseView

/**
 * Contract driven by SplashPresenter.
 */
interface SplashView : BaseView {
    fun navigateToMain()
    fun navigateToGuide()
    fun finishView()
    fun getContext(): Context
    fun getActivity(): SplashActivity
    fun showPrivacyDialog()


}
