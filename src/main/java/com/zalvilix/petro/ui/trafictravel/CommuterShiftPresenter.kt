/*
 * Keeps the selected shift and tells the view whether it is go-to-work, where 0 means go-to-work.
 */
package com.zalvilix.petro.ui.trafictravel

import com.zalvilix.petro.base.BasePresenter

class CommuterShiftPresenter(baseView: TrafficLoadingView) : BasePresenter<TrafficLoadingView>(baseView) {
    private var shift = 0 //0 上班 1 下班
    fun selectShift(shift: Int) {
        this.shift = shift
        baseView.showShift(this.shift == 0)
    }

}
