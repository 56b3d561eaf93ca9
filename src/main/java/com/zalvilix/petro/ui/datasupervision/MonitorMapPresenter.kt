/*
 * Drives the asset map screen. It fills shared marker lists, first from the local database and
 * then from the server through AssetsListCallback, and draws them according to a display mode. The
 * callbacks write back through this presenter's view and its public lists and bounds. loadItems is
 * the entry point, and setMode only regroups lists that are already filled. The fetch methods
 * request a stream address for one camera.
 */
package com.zalvilix.petro.ui.datasupervision

import android.os.Bundle
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.zalvilix.petro.app.MyApplication
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.constant.PConstant.LATITUDE_SHIHUA
import com.zalvilix.petro.constant.PConstant.LONGITUDE_SHIHUA
import com.zalvilix.petro.dbmodel.VideoInspectionDbModel
import com.zalvilix.petro.repmodels.AssetsListResponseModel
import com.zalvilix.petro.reqmodels.RequestAssetsListModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petrohpl.R
import org.litepal.LitePal

class MonitorMapPresenter(baseView: VideoInspectionView) : BasePresenter<VideoInspectionView>(baseView) {

    /**
     * Starts at 1, so calling setMode(1) before any other mode has been set returns without
     * redrawing.
     */
    private var mode: Int = 1

    /**
     * Set from allItems after each load and stays null until the first load finishes.
     */
    var bounds: LatLngBounds? = null
    val defaultZoom = 14f
    private var zoom: Float = defaultZoom
    var isBoundsChanged = false
        private set
    var isNeedRefresh = false
        private set
    var isMarkersLoaded = false
        private set
    /**
     * Holds one MarkerOptions per kept asset, each carrying an isMonitor flag in its extra info
     * bundle.
     */
    val overlays = ArrayList<OverlayOptions>()
    val allItems = ArrayList<MapMarkerItem>()
    val monitorItems = ArrayList<MapMarkerItem>()
    val bayonetItems = ArrayList<MapMarkerItem>()

    /** The items of the chosen mode: monitors for 2, bayonets for 3, else all. */
    val modeItems: ArrayList<MapMarkerItem>
        get() = when (mode) { 2 -> monitorItems; 3 -> bayonetItems; else -> allItems }
    val monitorIcon: BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_video_monitor)
    val bayonetIcon: BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bayonet)

    val monitorCheckedIcon: BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_video_inspection_monitor_checked)
    val bayonetCheckedIcon: BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bayonet_checked)


    /**
     * 1 shows all markers, 2 monitors and 3 bayonets. Any other value is stored but leaves the map
     * unchanged.
     */
    fun setMode(mode: Int) {
        // Repeating the current mode is ignored, so the redraw and the move back to the centre
        // happen only when the mode changes.
        if (mode == this.mode) {
            return
        }
        this.mode = mode
        when (mode) {
            1 -> showAllMarkers()
            2 -> showMonitorMarkers()
            3 -> showBayonetMarkers()
        }
    }

    /**
     * With cached rows, markers are drawn at once and a server refresh follows without a loading
     * message. Without cached rows, a loading message covers the server request, which also
     * centres the map. Rows are appended, since the lists are not cleared here.
     */
    fun loadItems() {
        val list = LitePal.findAll(VideoInspectionDbModel::class.java)
        // 数据库无数据时从服务器获取数据
        if (list.isNullOrEmpty()) {
            view.showLoading("正在加载...")
            loadAssetsFromServer(true)
            return
        }
        // Uses the same filter as AssetsListCallback: kept rows become monitors (type 0) or
        // bayonets (type 1), and all other rows are skipped.
        for (bean in list!!) {
            var type = -1
            // 监控
            if ("1" == bean.category_id && "33" != bean.sys_id && "34" != bean.sys_id)
                type = 0
            // 卡口
            else if ("6" == bean.category_id && "19" == bean.sys_id)
                type = 1
            if (type != 0 && type != 1) {
                continue
            }
            val position = LatLng(bean.latitude?.toDouble() ?: 0.0, bean.longitude?.toDouble() ?: 0.0)
            val isMonitor = type == 0
            val bundle = Bundle()
            bundle.putBoolean("isMonitor", isMonitor)
            val option = MarkerOptions()
                    .position(position)
                    .extraInfo(bundle)
                    .icon(BitmapDescriptorFactory.fromResource(if (type == 1) R.drawable.ic_marker_bayonet else R.drawable.ic_marker_video_monitor))
                    .anchor(0.5f, 0.5f) // 设置Marker覆盖物的锚点比例
                    .flat(true)
            overlays.add(option)
            allItems.add(MapMarkerItem(position, isMonitor, bean))
            if (isMonitor) {
                monitorItems.add(MapMarkerItem(position, isMonitor, bean))
            } else {
                bayonetItems.add(MapMarkerItem(position, isMonitor, bean))
            }
        }

        val builder = LatLngBounds.Builder()
        allItems.forEach {
            builder.include(it.position)
        }
        bounds = builder.build()
        view.hideLoading()
        // Draws allItems here whatever the current mode, then centres the map on the fixed
        // LATITUDE_SHIHUA/LONGITUDE_SHIHUA point.
        view.showClusterItems(allItems)
        view.moveToLocation(LatLng(LATITUDE_SHIHUA, LONGITUDE_SHIHUA))
        // 再从服务器获取数据
        loadAssetsFromServer(false)
    }

    /**
     * 从服务器获取资产数据
     */
    private fun loadAssetsFromServer(moveToCenter: Boolean) {
        val model = RequestAssetsListModel()
        // Passes 1 and 9999 to setPageInfo, asking for the list in a single reply that
        // AssetsListCallback uses to rebuild the lists and the database.
        model.setPageInfo(1, 9999)
        val observable = apiService.queryAssetsList(ApiUtils.getRequestBody(model))
        subscribe(observable, AssetsListCallback(this, moveToCenter, view))
    }

    private fun showAllMarkers() {
        // Each show method clears the view's markers, draws one list and recentres the map on the
        // same fixed point.
        view.clearMarkers()
        view.showClusterItems(allItems)
        view.moveToLocation(LatLng(LATITUDE_SHIHUA, LONGITUDE_SHIHUA))
    }

    private fun showMonitorMarkers() {
        view.clearMarkers()
        view.showClusterItems(monitorItems)
        view.moveToLocation(LatLng(LATITUDE_SHIHUA, LONGITUDE_SHIHUA))
    }

    private fun showBayonetMarkers() {
        view.clearMarkers()
        view.showClusterItems(bayonetItems)
        view.moveToLocation(LatLng(LATITUDE_SHIHUA, LONGITUDE_SHIHUA))
    }

    /**
     * 获取视频取流通道
     */
    fun fetchAssetMonitorUrl(indexCode: String, bean: AssetsListResponseModel.ResultBean.ListBean) {
        // AssetMonitorUrlCallback hides this loading on every outcome. The address is requested
        // with the camera_preview_url setting and the camera's indexCode.
        view.showLoading("正在获取地址...")
        val observable = apiService.getMonitorUrl(MyApplication.getAppContext().getString(R.string.camera_preview_url), indexCode)
        subscribe(observable, AssetMonitorUrlCallback(this, bean, view))
    }

    /**
     * Makes the same request as fetchAssetMonitorUrl, but InspectionMonitorUrlCallback handles the
     * reply and hands back the database record instead of a list bean.
     */
    fun fetchInspectionMonitorUrl(indexCode: String, bean: VideoInspectionDbModel) {
        view.showLoading("正在获取地址...")
        val observable = apiService.getMonitorUrl(MyApplication.getAppContext().getString(R.string.camera_preview_url), indexCode)
        subscribe(observable, InspectionMonitorUrlCallback(this, bean, view))
    }


}
