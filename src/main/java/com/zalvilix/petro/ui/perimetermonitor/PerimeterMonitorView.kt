/*
 * Defines how the perimeter presenter drives the map screen, from overlays and camera moves to
 * opening the video panel for one asset. showMessage simply forwards to BaseView's showToast.
 */
package com.zalvilix.petro.ui.perimetermonitor

import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.AssetsListResponseModel

interface PerimeterMonitorView : BaseView {
    fun showMessage(msg: String?) = showToast(msg)
    fun clearOverlays()
    fun addOverlays(overLayOptions: ArrayList<OverlayOptions>)
    fun moveToLatLng(latLng: LatLng)
    fun showMonitor(monitorUrl:String,bean:AssetsListResponseModel.ResultBean.ListBean)
}
