/*
 * Contract that adds showLoading and declares hideLoading again as an override of BaseView's.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseView

interface LoadingView : BaseView {

    fun showLoading()

    override fun hideLoading()

}
