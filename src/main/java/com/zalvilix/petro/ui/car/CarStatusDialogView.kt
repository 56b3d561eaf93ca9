package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView

/**
 * A status chosen at a list position, then closing the dialog.
 */
interface CarStatusDialogView : BaseView {
    fun showSelectedStatus(status: String, position: Int)
    fun dismissDialog()
    fun showMessage(msg: String) = showToast(msg)
}
