package com.zalvilix.petro.ui.trafictravel

import com.zalvilix.petro.base.BaseView

interface TrafficLoadingView : BaseView {
    /**
     * The single flag loadAll lets the view vary how loading is shown.
     */
    fun showLoading(loadAll: Boolean)
}
