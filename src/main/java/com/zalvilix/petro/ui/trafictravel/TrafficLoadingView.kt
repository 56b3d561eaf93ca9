package com.zalvilix.petro.ui.trafictravel

import com.zalvilix.petro.base.BaseView

interface TrafficLoadingView : BaseView {
    /**
     * true shows the go-to-work shift, false the off-work shift.
     */
    fun showShift(isGoToWork: Boolean)
}
