package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView

/**
 * Reopens a row's option dialog once its options have loaded, and closes the screen after a save.
 */
interface CarStatusDialogView : BaseView {
    fun showOptionDialog(choseType: String, position: Int)
    fun finishView()
    fun showMessage(msg: String) = showToast(msg)
}
