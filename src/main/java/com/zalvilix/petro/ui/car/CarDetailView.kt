package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView

/**
 * Driven by CarDetailPresenter. showLoading is also called when isBlack is "0".
 */
interface CarDetailView : BaseView {
    fun showScore(text: String)
    fun showTotalScore(text: String)
    fun showUpdateTime(text: String)
    fun showMessage(msg: String)
    fun showLoading()
    fun showNoRecord()
    override fun hideLoading()
    fun onUnbindSuccess()
    fun dismissProgress()
}
