package com.zalvilix.petro.ui.hotelmap

import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BaseView
import java.util.ArrayList

/**
 * Map screen called by HotelMapPresenter, which always calls clearMarkers before showMarkers.
 */
interface HotelMapView : BaseView {
    fun clearMarkers()
    fun showMarkers(markers: ArrayList<com.baidu.mapapi.map.OverlayOptions>)
    fun getContext(): android.content.Context
    fun getActivity(): android.app.Activity
    fun moveCamera(latLng: LatLng)
    fun showInfoWindow(infoWindow: com.baidu.mapapi.map.InfoWindow)
    fun dismissInfoWindow()
}
