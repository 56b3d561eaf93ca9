/*
 * Map operations that EmergencyResourceMapPresenter drives: drawing and clearing markers, showing
 * and closing the info window, and moving the camera. It also supplies the Context for inflation
 * and the optional Activity for navigation.
 */
package com.zalvilix.petro.ui.emergencyresource

import android.app.Activity
import android.content.Context
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BaseView

interface ResourceMapView : BaseView {
    fun showMarkers(options: ArrayList<OverlayOptions>)
    fun showInfoWindow(infoWindow: InfoWindow)
    fun moveCamera(location: LatLng)
    fun clearMarkers()
    fun dismissInfoWindow()

    fun getContext(): Context
    fun getActivity(): Activity?
}
