/*
 * Receives pending and finished counts from InspectNumCallback, zero on failure.
 */
package com.zalvilix.petro.ui.inspect

import com.zalvilix.petro.base.BaseView

interface InspectNumView : BaseView {
    fun showPendingCount(num: Int)
    fun showFinishedCount(num: Int)
}
