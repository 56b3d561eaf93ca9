package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView

/**
 * Text setters for one score record's detail, plus the appeal button.
 */
interface CarScoreView : BaseView {
    fun showCarNumber(carNumber: String)
    fun showIllegalType(illegalType: String)
    fun showScore(score: String)
    fun showRemark(remark: String)
    fun showImages(fileUrl: String)
    fun showScoreTime(scoreTime: String)
    override fun hideLoading()
    fun showAppealButton()
    fun hideAppealButton()
    fun showMessage(msg: String) = showToast(msg)
    fun dismissLoading()
}
