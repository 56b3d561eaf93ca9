package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView

/**
 * Field setters for the car edit form, plus clearInput to reset it.
 */
interface CarEditView : BaseView {
    fun showHint(text: String)
    fun showPlate(plate: String)
    fun showOwner(owner: String)
    fun showPhone(phone: String)
    fun clearInput()
    fun showBrand(brand: String)
    fun showModel(model: String)
    fun showColor(color: String)
    fun showStatus(status: String)
    fun showMessage(msg: String) = showToast(msg)
}
