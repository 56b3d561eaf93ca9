package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView

/**
 * Setters for one score record's detail, plus finishRefresh to end the pull-to-refresh.
 */
interface CarEditView : BaseView {
    fun showCarNumber(carNumber: String)
    fun showAuditStatus(status: String)
    fun showIllegalType(illegalType: String)
    fun showScore(score: String)
    fun finishRefresh()
    fun showRemark(remark: String)
    fun showImages(fileUrl: String)
    fun showScoreTime(scoreTime: String)
    fun showCarDesc(carDesc: String)
    fun showMessage(msg: String) = showToast(msg)
}
