package com.zalvilix.petro.ui.onekeyalarm

import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BasePresenter

/**
 * Plain state holder for the map screen. No requests are made here, and zoom starts at
 * defaultZoom.
 */
class AlarmLocationPresenter(baseView: AlarmLocationView) : BasePresenter<AlarmLocationView>(baseView) {
    var isLocationReady = false
    var isMapReady = false
    var isCameraMoving = false
    val defaultZoom = 17f
    var zoom = defaultZoom
    var currentLatLng: LatLng? = null
    var targetLatLng: LatLng? = null
    var address = ""
    var selectedSearch: SearchBean? = null
    var isSearching = false
    var pendingSearch: SearchBean? = null
}
