/*
 * Shows emergency resource points as markers on a Baidu map and handles marker selection, the info
 * window and keyword filtering. loadData sends a single request. MapLoadCallback stores the result
 * in datas, redraws the markers and moves the camera to the first point, or to currentLocation
 * when the load fails or returns nothing. Each marker carries its ListBean in extraInfo under
 * "bean", and selectMarker and showInfoWindow read it back from there. filterMarkers works only
 * from datas, so its result depends on the last load.
 */
package com.zalvilix.petro.ui.emergencyresource

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.EmergencyResourcePointResponseModel
import com.zalvilix.petro.reqmodels.BasePageRequestModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.script.MapNavigator
import com.quick.jsbridge.script.Coordinate as MapPoint
import java.text.DecimalFormat

class EmergencyResourceMapPresenter(baseView: ResourceMapView) : BasePresenter<ResourceMapView>(baseView) {
    var loaded = false
        private set

    var selected = false
        private set

    var zoomLocked = false
        private set

    /**
     * 默认地图缩放
     */
    val defaultZoom = 14f

    /**
     * 当前地图缩放
     */
    var zoom = 14f

    /**
     * loadData sets this flag and both callback paths clear it. While it is true, further loadData
     * calls return at once, so loads never overlap.
     */
    private var loading = false

    /**
     * 选中点  Marker
     */
    private var selectedMarker: Marker? = null

    /**
     * 加载完成后数据
     */
    var datas = ArrayList<EmergencyResourcePointResponseModel.ResultBean.ListBean>()
        private set

    /**
     * 选中点  Marker 对应的数据
     */
    var selectedBean: EmergencyResourcePointResponseModel.ResultBean.ListBean? = null
        private set

    /**
     * 当前位置
     */
    var currentLocation: LatLng? = null

    fun loadData() {
        if (loading) return
        loading = true
        // datas is emptied at once, so filterMarkers does nothing until MapLoadCallback fills it
        // again.
        datas.clear()
        val requestModel = BasePageRequestModel()
        // The request uses setPageInfo(1, 100), and no later page is ever requested, so the map
        // shows only what this one call returns.
        requestModel.setPageInfo(1, 100)
        val o = apiService.queryEmergencyResourcePoints(ApiUtils.getRequestBody(requestModel))
        subscribe(o, MapLoadCallback())
    }

    /**
     * 选中 Marker
     */
    fun selectMarker(marker: Marker) {
        // Markers are matched as objects, so a redrawn marker at the same spot is selected afresh.
        if (selectedMarker === marker) {
            // 已被选中
            showInfoWindow(marker)
            view.moveCamera(marker.position)
            return
        }

        // The info window is rebuilt on every tap, whether the marker is newly or already
        // selected.
        showInfoWindow(marker)

        // 重置上次添加的 Marker
        selectedMarker?.let {
            // The old marker goes back to the plain icon and the new one gets the checked icon.
            // The camera then follows the new marker.
            it.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_alarm))
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_alarm_checked))
            view.moveCamera(marker.position)
            selectedMarker = marker
            // The cast is nullable, so a marker without "bean" leaves selectedBean null instead of
            // throwing.
            selectedBean = marker.extraInfo.getSerializable("bean") as EmergencyResourcePointResponseModel.ResultBean.ListBean?
            return
        }

        // This is the first selection. Unlike the two paths above, it does not move the camera.
        selectedMarker = marker
        selectedMarker?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_alarm_checked))
        selectedBean = marker.extraInfo.getSerializable("bean") as EmergencyResourcePointResponseModel.ResultBean.ListBean?
    }

    private fun showInfoWindow(marker: Marker) {
        // Any open window is closed first, so only one window is shown at a time.
        view.dismissInfoWindow()

        val infoView = View.inflate(view.getContext(), R.layout.infowindow_emergency_resource, null)
        val iv = infoView.findViewById<ImageView>(R.id.iv)
        val tvName = infoView.findViewById<TextView>(R.id.tvName)
        val tvDistance = infoView.findViewById<TextView>(R.id.tvDistance)
        val tvManager = infoView.findViewById<TextView>(R.id.tvManager)
        val tvPhone = infoView.findViewById<TextView>(R.id.tvPhone)
        val tvSupplyDetail = infoView.findViewById<TextView>(R.id.tvSupplyDetail)
        val btnGuide = infoView.findViewById<View>(R.id.viewGuide)

        // This cast is non-null, so every marker passed here must carry a "bean" extra.
        val bean = marker.extraInfo.getSerializable("bean") as EmergencyResourcePointResponseModel.ResultBean.ListBean
        GlideUtils.load(view.getContext(), iv, bean.pointImg)

        val location = LatLng(marker.position.latitude, marker.position.longitude)
        // DistanceUtil returns metres, so dividing by 1000 gives km. For example, 2345.6 m becomes
        // 2.3456.
        val d = DistanceUtil.getDistance(currentLocation, location) / 1000
        // The pattern keeps at least one integer digit and exactly two decimals: 2.3456 becomes
        // "2.35" and 0.5 becomes "0.50".
        val df = DecimalFormat("#####0.00")
        tvName.text = "${bean.resourcePoint ?: ""} (${df.format(d)}km)"
        tvManager.text = bean.manager ?: ""
        tvPhone.text = bean.managerPhone ?: ""

        val span = SpannableString("物资详情")
        // The span runs from 0 to 4, which covers all four characters of the label.
        span.setSpan(UnderlineSpan(), 0, 4, 0)
        tvSupplyDetail.text = span

        // 导航
        btnGuide.setOnClickListener {
            // Longitude is passed first here, the reverse of LatLng's argument order.
            val mapPoint = MapPoint(marker.position.longitude, marker.position.latitude)
            MapNavigator.showMapChooser(view.getActivity(), mapPoint)
        }

        // 应急物资
        tvSupplyDetail.setOnClickListener {
            // This reads selectedBean at tap time, and selectMarker sets it to the tapped marker's
            // bean.
            selectedBean?.let {
                EmergencyResourceDetailActivity.launcher.startFromContext(view.getContext(), it)
            }
        }

        // The y offset is minus the icon's bitmap height, which places the window above the marker
        // icon.
        val infoWindow = InfoWindow(infoView, marker.position, -marker.icon.bitmap.height)
        view.showInfoWindow(infoWindow)
    }

    /**
     * 筛选地图覆盖物
     */
    fun filterMarkers(keyword: String) {
        // With no loaded points there is nothing to filter or redraw.
        if (datas.isEmpty()) return

        // 找到要查找的目标所在位置(index)
        val index = datas.indexOfFirst {
            // A point with a null name is treated as "", so it can only match an empty keyword.
            val resourcePoint = it.resourcePoint ?: ""
            resourcePoint.contains(keyword)
        }

        // Only the first point whose name contains the keyword is drawn. For example, if two
        // points contain "A", only the earlier one in datas appears. An empty keyword, or a
        // keyword with no match, falls through to redraw every point.
        if (keyword.isNotEmpty() && index >= 0) {
            if (index >= 0) {
                view.clearMarkers()
                val options = ArrayList<OverlayOptions>()
                val itemData = datas[index]
                val itemLatLng = LatLng(itemData.latitude, itemData.longitude)
                val itemExtras = Bundle().apply { putSerializable("bean", itemData) }
                val markerOptions = MarkerOptions()
                        .position(itemLatLng)
                        .extraInfo(itemExtras)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_alarm))
                options.add(markerOptions)
                view.showMarkers(options)
                view.moveCamera(LatLng(datas[index].latitude, datas[index].longitude))
            }
            return
        }

        // This restores the full marker set, built the same way as in MapLoadCallback.
        view.clearMarkers()
        val options = ArrayList<OverlayOptions>()
        datas.forEach {
            val latLng = LatLng(it.latitude, it.longitude)
            val extras = Bundle().apply { putSerializable("bean", it) }
            val markerOptions = MarkerOptions()
                    .position(latLng)
                    .extraInfo(extras)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_alarm))
            options.add(markerOptions)
        }
        view.showMarkers(options)
    }

    inner class MapLoadCallback : BaseObserver<EmergencyResourcePointResponseModel>(view) {
        override fun onSuccess(o: EmergencyResourcePointResponseModel) {
            // The flag is cleared first on both success and error, so loadData can run again.
            loading = false
            if (o.isOk && o.result?.list.isNullOrEmpty().not()) {
                val list = o.result!!.list!!
                // This clears datas again, so it holds only this response's points.
                datas.clear()
                datas.addAll(list)
                view.clearMarkers()
                val options = ArrayList<OverlayOptions>()
                list.forEach {
                    val latLng = LatLng(it.latitude, it.longitude)
                    val extras = Bundle().apply { putSerializable("bean", it) }
                    val markerOptions = MarkerOptions()
                            .position(latLng)
                            .extraInfo(extras)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_alarm))
                    options.add(markerOptions)
                }
                view.showMarkers(options)

                // 移动摄像头到默认坐标
                if (list.isNotEmpty()) {
                    // The camera moves to the first point returned.
                    val defaultLatLng = LatLng(list[0].latitude, list[0].longitude)
                    view.moveCamera(defaultLatLng)
                }
                return
            }

            // Reached when the response is not ok or its list is null or empty. The map is left
            // without markers.
            datas.clear()
            view.clearMarkers()

            // 移动摄像头到当前默认坐标
            currentLocation?.let { view.moveCamera(it) }
        }

        override fun onError(msg: String) {
            // On error, datas and the markers are cleared just as for an empty result, and the
            // message is also shown.
            loading = false
            datas.clear()
            view.clearMarkers()
            view.showToast(msg)

            // 移动摄像头到当前默认坐标
            currentLocation?.let { view.moveCamera(it) }
        }
    }
}
