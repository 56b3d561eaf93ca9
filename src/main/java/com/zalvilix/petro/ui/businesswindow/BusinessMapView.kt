/*
 * Map screen contract used by BusinessMapPresenter: draws and clears markers and popups, moves the
 * camera, and supplies the Context and Activity used to inflate popups and launch navigation.
 */
package com.zalvilix.petro.ui.businesswindow

import android.app.Activity
import android.content.Context
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BaseView

interface BusinessMapView : BaseView {
    fun getContext(): Context
    fun showMarkers(markers: ArrayList<OverlayOptions>)
    fun clearMarkers()
    fun centerMap(latLng: LatLng)
    fun showInfoWindow(infoWindow: InfoWindow)
    fun clearInfoWindow()
    fun getActivity(): Activity
}
