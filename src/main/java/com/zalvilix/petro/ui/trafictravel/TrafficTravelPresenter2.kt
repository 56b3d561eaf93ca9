/*
 * Presenter with no members of its own beyond BasePresenter.
 */
package com.zalvilix.petro.ui.trafictravel

import com.zalvilix.petro.base.BasePresenter

class TrafficTravelPresenter2(baseView: TrafficTravelView) : BasePresenter<TrafficTravelView>(baseView) {

}
