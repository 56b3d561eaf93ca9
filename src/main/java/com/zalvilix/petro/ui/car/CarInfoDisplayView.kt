package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView

/**
 * Display callbacks for a car's score, owner, status and blacklist details.
 */
interface CarInfoDisplayView : BaseView {
    fun showStatusIcon(resId: Int)
    fun showScore(text: String)
    fun showTotalScore(text: String)
    fun showUpdateTime(text: String)
    fun showCarNumber(plate: String)
    fun showOwner(owner: String)
    fun showPhone(phone: String)
    fun showBrand(brand: String)
    fun hideBlacklistTag()
    fun showBlacklistReason(reason: String)
    fun showNoRecord()
    fun showWarning(msg: String)
}
