package com.zalvilix.petro.ui.orderservice

import android.app.Activity
import android.content.Context
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BaseView
import java.util.ArrayList

/**
 * Implemented by OrderServiceMapActivity. The presenter reaches the map only through these calls,
 * and there clearMap clears the map's overlays.
 */
interface OrderServiceMapView : BaseView {
    fun getContext(): Context
    fun getActivity(): Activity
    fun clearMap()
    fun addOverlays(list: ArrayList<OverlayOptions>)
    fun animateToLocation(latLng: LatLng)
    fun showInfoWindow(mInfoWindow: InfoWindow)
    fun hideInfoWindow()
}
