package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView

/**
 * Text setters for a score screen, plus the blacklisted and unbound states.
 */
interface CarScoreView : BaseView {
    fun showPlate(plate: String)
    fun showOwnerName(ownerName: String)
    fun showScoreText(text: String)
    fun showTotalText(text: String)
    fun showTime(text: String)
    fun showStatus(statusText: String)
    override fun hideLoading()
    fun showBlacklisted()
    fun showUnbound()
    fun showMessage(msg: String) = showToast(msg)
    fun dismissLoading()
}
