/*
 * Each setter fills one field of an appeal's detail. The status arrives as a resource id rather
 * than text, and hideAppealResult and showAppealResult let the result section be shown or left
 * out.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView

/**
 * Display callbacks for one appeal's detail.
 */
interface CarInfoDisplayView : BaseView {
    fun showStatusIcon(resId: Int)
    fun showCarNumber(carNum: String)
    fun showAppealContent(appealContent: String)
    fun showIllegalType(illegalType: String)
    fun showScore(score: String)
    fun showRemark(remark: String)
    fun showImages(fileUrl: String)
    fun showScoreTime(scoreTime: String)
    fun finishRefresh()
    fun showAppealTime(appealTime: String)
    fun hideAppealResult()
    fun showAppealResult(appealResult: String)
}
