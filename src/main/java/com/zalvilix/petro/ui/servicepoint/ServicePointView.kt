/*
 * Lists the calls a presenter can make on the service point screen: clearing and filling the map,
 * moving the camera, showing or hiding info windows, and filling the type list.
 */
package com.zalvilix.petro.ui.servicepoint

import android.app.Activity
import android.content.Context

import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.DictDataResponseModel

interface ServicePointView : BaseView {
     fun clearMap()

     fun addOverlays(markers: ArrayList<OverlayOptions>)

     fun animateToPoint(target: LatLng)

     fun moveToLastLocation()

    fun hideInfoWindow()

     fun showInfoWindow(infoWindow: InfoWindow)

     fun setTypeList(typeList: ArrayList<DictDataResponseModel.ResultBean.ListBean>)

     fun getContext(): Context

     fun getActivity(): Activity
}
