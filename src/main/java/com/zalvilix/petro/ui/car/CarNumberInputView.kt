package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView

/**
 * The getters let a presenter read the entered car number and reason.
 */
interface CarNumberInputView : BaseView {
    fun showUploadedImage(url: String)
    fun getReason(): String
    fun getCarNumber(): String
    fun returnToScoreList()
    fun showMessage(msg: String) = showToast(msg)
}
