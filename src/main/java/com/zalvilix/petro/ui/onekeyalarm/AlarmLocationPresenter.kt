/*
 * Holds the state of the alarm location screen and has no logic of its own. The state covers
 * readiness and camera flags, zoom, current and target coordinates, address text and search
 * selections, each read and written by the view through plain accessors.
 */
package com.zalvilix.petro.ui.onekeyalarm

import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BasePresenter

class AlarmLocationPresenter(baseView: AlarmLocationView) : BasePresenter<AlarmLocationView>(baseView) {
    var isLocationReady = false
    var isMapReady = false
    var isCameraMoving = false
    val defaultZoom = 17f
    /**
     * Starts at defaultZoom, 17, and may be changed freely afterwards.
     */
    var zoom = defaultZoom
    private var currentLatLng: LatLng? = null
    private var targetLatLng: LatLng? = null
    private var address = ""
    private var selectedSearch: SearchBean? = null
    var isSearching = false
        /**
         * Writable from outside only through setSearching.
         */
        private set
    private var pendingSearch: SearchBean? = null

    fun getCurrentLatLng() = currentLatLng
    fun setCurrentLatLng(latLng: LatLng?) { currentLatLng = latLng }
    fun getTargetLatLng() = targetLatLng
    fun setTargetLatLng(latLng: LatLng?) { targetLatLng = latLng }
    fun getAddress() = address
    fun setAddress(address: String) { this.address = address }
    fun getSelectedSearch() = selectedSearch
    fun setSelectedSearch(search: SearchBean?) { selectedSearch = search }
    fun setSearching(searching: Boolean) { isSearching = searching }
    fun getPendingSearch() = pendingSearch
    fun setPendingSearch(search: SearchBean?) { pendingSearch = search }
}
