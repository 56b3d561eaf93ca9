/*
 * Empty view contract; it adds nothing beyond BaseView.
 */
package com.zalvilix.petro.ui.trafictravel

import com.zalvilix.petro.base.BaseView

interface TrafficTravelView : BaseView {
}
