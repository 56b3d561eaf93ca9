package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView

/**
 * The getters let a presenter read the entered plate and owner.
 */
interface CarNumberInputView : BaseView {
    fun showPlateHint(hint: String)
    fun getInputPlate(): String
    fun getInputOwner(): String
    fun clearInput()
    fun showMessage(msg: String) = showToast(msg)
}
