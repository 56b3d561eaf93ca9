/*
 * Besides the score, total score and update time, each successful detail load shows exactly one of
 * the blacklist, limited or normal states.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView

/**
 * Driven by CarDetailPresenter.
 */
interface CarDetailView : BaseView {
    fun showScore(text: String)
    fun showLimitedState(limitTimeDesc: String)
    fun showUpdateTime(text: String)
    fun showTotalScore(totalScore: String)
    fun showBlacklistState()
    fun showNormalState()
    override fun hideLoading()
    fun onUnbindSuccess()
    fun dismissProgress()
}
