/*
 * Reports a status change for the row at position, plus progress dismissal.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView

interface CarStatusView : BaseView {
    fun showStatusChange(status: String, position: Int)
    fun hideProgress()
    fun showMessage(msg: String) = showToast(msg)
}
