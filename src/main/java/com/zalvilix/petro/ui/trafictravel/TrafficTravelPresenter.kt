/*
 * Declares a presenter for an EnterpriseCarView with no members of its own.
 */
package com.zalvilix.petro.ui.trafictravel

import com.zalvilix.petro.base.BasePresenter

class TrafficTravelPresenter(baseView: EnterpriseCarView) : BasePresenter<EnterpriseCarView?>(baseView) {
}
