/*
 * Loads monitoring assets for two systems in a chain, turns each asset into a map marker, and
 * fetches a video preview URL when a marker is tapped. loadAssets("33") empties the shared
 * overlays list, and its callback then starts loadAssets("34"). Only after the "34" request ends,
 * by success or error, is the combined list handed to the view. Selecting a marker swaps icons,
 * reads the asset stored in the marker's Bundle and calls loadMonitorUrl. Each outcome of that
 * request ends in showMonitor, with an empty URL on failure.
 */
package com.zalvilix.petro.ui.perimetermonitor

import android.os.Bundle
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.app.MyApplication
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.constant.PConstant
import com.zalvilix.petro.repmodels.AssetsListResponseModel
import com.zalvilix.petro.repmodels.MonitorUrlResponseModel
import com.zalvilix.petro.reqmodels.RequestAssetsListModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.LogUtils
import com.zalvilix.petrohpl.R

class PerimeterMonitorPresenter(baseView: PerimeterMonitorView) : BasePresenter<PerimeterMonitorView>(baseView) {

    private var mapReady: Boolean = false
    private var trafficEnabled = false
    private var satelliteEnabled = false
    private var selectedMarker: Marker? = null

    val defaultZoom = 14f
    var zoom = 14f
    /**
     * Shared between the chained requests: emptied only when loading "33", filled by both
     * callbacks, and passed to the view once "34" finishes.
     */
    val overlays = arrayListOf<OverlayOptions>()

    fun isMapReady(): Boolean {
        return mapReady
    }

    fun isTrafficEnabled(): Boolean {
        return trafficEnabled
    }

    fun isSatelliteEnabled(): Boolean {
        return satelliteEnabled
    }

    /**
     * Every call recenters the map, so the "33"→"34" chain recenters twice. Clearing happens only
     * for "33", so the "34" results are appended after the "33" ones instead of replacing them.
     */
    fun loadAssets(sysId: String) {
        view.moveToLatLng(LatLng(PConstant.LATITUDE_SHIHUA, PConstant.LONGITUDE_SHIHUA))
        if ("33" == sysId) {
            overlays.clear()
            view.clearOverlays()
        }
        val requestModel = RequestAssetsListModel()
        // Page 1 with size 999 fetches the assets in a single page; assets past the first 999 are
        // not requested.
        requestModel.setPageInfo(1, 999)
        requestModel.category_id = "1"
        requestModel.sys_id = sysId
        val request = apiService.queryAssetsList(ApiUtils.getRequestBody(requestModel))
        subscribe(request, AssetsListCallback(sysId, this, view))
    }

    fun loadMonitorUrl(indexCode: String, bean: AssetsListResponseModel.ResultBean.ListBean) {
        view.showLoading("正在获取地址...")
        val request = apiService.getMonitorUrl(MyApplication.getAppContext().getString(R.string.camera_preview_url), indexCode)
        subscribe(request, MonitorUrlCallback(bean, view))
    }

    private class AssetsListCallback(val sysId: String, private val presenter: PerimeterMonitorPresenter, view: PerimeterMonitorView) :
        BaseObserver<AssetsListResponseModel>(view) {
        override fun onSuccess(t: AssetsListResponseModel) {
            if (t.isOk) {
                val list = t.result?.list
                if (!list.isNullOrEmpty()) {
                    for (bean in list) {
                        // A missing or unparsable coordinate falls back to 0.0. For example, a
                        // latitude of "abc" becomes 0.0, and such a marker is placed at that
                        // coordinate.
                        val lat = bean.latitude ?: "0.0"
                        val lon = bean.longitude ?: "0.0"
                        val location = LatLng(lat.toDoubleOrNull() ?: 0.0, lon.toDoubleOrNull() ?: 0.0)
                        val extraInfo = Bundle()
                        // Key "bean" is read back in onMarkerSelected to find the asset behind a
                        // tapped marker.
                        extraInfo.putParcelable("bean", bean)
                        val option = MarkerOptions().position(location).extraInfo(extraInfo).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_monitor))
                            .anchor(0.5f, 0.5f).flat(true)
                        presenter.overlays.add(option)
                    }
                }
            }
            // System "33" is loaded first, then "34"; markers are shown once both are collected
            if ("33" == sysId) {
                presenter.loadAssets("34")
            }
            else if ("34" == sysId) {
                presenter.view.addOverlays(presenter.overlays)
            }
        }

        /**
         * Mirrors onSuccess, so a failed "33" request still loads "34", and a failed "34" request
         * still shows whatever "33" added.
         */
        override fun onError(msg: String) {
            if ("33" == sysId) {
                presenter.loadAssets("34")
            }
            else if ("34" == sysId) {
                presenter.view.addOverlays(presenter.overlays)
            }
        }
    }

    /**
     * The two branches differ only in that the first restores the previous marker's icon and moves
     * the camera. Tapping the same marker again restores its icon and then sets it back to
     * checked.
     */
    fun onMarkerSelected(marker: Marker) {
        if (this.selectedMarker != null) {
            this.selectedMarker!!.icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_monitor)
            marker.icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_video_inspection_monitor_checked)
            view.moveToLatLng(marker.position)
            this.selectedMarker = marker
            val bean = marker.extraInfo.getParcelable<AssetsListResponseModel.ResultBean.ListBean>("bean")
            if (bean != null) {
                // A null index_code is sent as an empty string, not skipped.
                loadMonitorUrl(bean.index_code ?: "", bean)
            }
            else {
                view.showMessage("数据为空")
            }
        }
        else {
            this.selectedMarker = marker
            marker.icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_video_inspection_monitor_checked)
            val bean = marker.extraInfo.getParcelable<AssetsListResponseModel.ResultBean.ListBean>("bean")
            if (bean != null) {
                loadMonitorUrl(bean.index_code ?: "", bean)
            }
            else {
                view.showMessage("数据为空")
            }
        }
    }

    /**
     * Inner class so it can reach the presenter's own view; the view argument is only handed to
     * BaseObserver.
     */
    private inner class MonitorUrlCallback(val bean: AssetsListResponseModel.ResultBean.ListBean, view: PerimeterMonitorView) :
        BaseObserver<MonitorUrlResponseModel>(view) {

        override fun onSuccess(t: MonitorUrlResponseModel) {
            this@PerimeterMonitorPresenter.view.hideLoading()
            val url = t.data?.url
            if (url.isNullOrEmpty()) {
                this@PerimeterMonitorPresenter.view.showMessage(t.errmsg ?: "获取地址异常")
                // An empty URL still opens the monitor with the asset, alongside the error
                // message.
                this@PerimeterMonitorPresenter.view.showMonitor("", bean)
            }
            else {
                // Host and port of the returned URL are replaced with the video_stream_host setting; a
                // null result is passed on as "".
                val trueUrl = FormatUtils.replaceDomainAndPort(MyApplication.getAppContext().getString(R.string.video_stream_host), "", url)
                LogUtils.d("视频地址", trueUrl ?: "")
                this@PerimeterMonitorPresenter.view.showMonitor(trueUrl ?: "", bean)
            }
        }

        /**
         * Hides the loading shown by loadMonitorUrl before reporting the error and opening the
         * monitor with an empty URL.
         */
        override fun onError(msg: String) {
            this@PerimeterMonitorPresenter.view.hideLoading()
            this@PerimeterMonitorPresenter.view.showMessage(msg)
            this@PerimeterMonitorPresenter.view.showMonitor("", bean)
        }

    }

}
