/*
 * Callback through which the presenter hands member coordinates to the map screen.
 */
package com.zalvilix.petro.ui.personalposition

import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BaseView

interface PersonalPositionView : BaseView {
    fun showHeatMap(latLngList: ArrayList<LatLng>)
}
