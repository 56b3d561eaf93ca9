/*
 * Shows a map of assets and a video panel for a chosen monitor. initView2 sets up the map and
 * player and sends zoom changes and marker taps to PerimeterMonitorPresenter, and initData asks it
 * to load assets. The presenter then drives the screen through clearOverlays, addOverlays,
 * moveToLatLng and showMonitor. The map view and player follow the activity's resume and pause,
 * and are released in unregisterLoginReceiver.
 */
package com.zalvilix.petro.ui.perimetermonitor

import android.view.View
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.repmodels.AssetsListResponseModel
import com.zalvilix.petro.utils.MyVideoController
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.activity_perimeter_monitor.*

class PerimeterMonitorActivity : BaseTitleActivity<BasePresenter<*>>(), PerimeterMonitorView {

    private var mMapView: MapView? = null
    private lateinit var mBaiduMap: BaiduMap

    override fun getLayoutId(): Int {
        return R.layout.activity_perimeter_monitor
    }

    override fun getTitleText(): String {
        return "周界监控"
    }

    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    protected fun newPresenter(): PerimeterMonitorPresenter {
        return PerimeterMonitorPresenter(this)
    }

    override fun initView2() {
        //地图初始化
        mMapView = mapView
        mBaiduMap = mapView.map
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL)
        // The compass, scale control and zoom buttons are each switched by a presenter flag, and
        // the map starts at the presenter's defaultZoom.
        mBaiduMap.uiSettings.isCompassEnabled = (presenter as PerimeterMonitorPresenter).isMapReady()
        mMapView?.showScaleControl((presenter as PerimeterMonitorPresenter).isTrafficEnabled())
        mMapView?.showZoomControls((presenter as PerimeterMonitorPresenter).isSatelliteEnabled())
        val statusUpdateFactory = MapStatusUpdateFactory.zoomTo((presenter as PerimeterMonitorPresenter).defaultZoom)
        mBaiduMap.setMapStatus(statusUpdateFactory)
        mBaiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(status: MapStatus?) {

            }

            override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {

            }

            override fun onMapStatusChange(status: MapStatus?) {
                //旋转等操作
            }

            override fun onMapStatusChangeFinish(status: MapStatus?) {
                (presenter as PerimeterMonitorPresenter).zoom = status?.zoom ?: (presenter as PerimeterMonitorPresenter).defaultZoom
            }

        })
        mBaiduMap.setOnMarkerClickListener(object : BaiduMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                (presenter as PerimeterMonitorPresenter).onMarkerSelected(marker)
                // Returning true marks the tap as handled here.
                return true
            }

        })
        val controller = MyVideoController(context)
        videoPlayer.setScreenScaleType(3)
        videoPlayer.setController(controller)
    }

    override fun initData() {
        (presenter as PerimeterMonitorPresenter).loadAssets("33")
    }

    override fun clearOverlays() {
        // Removes every overlay on the map, not only the ones added through addOverlays.
        mBaiduMap.clear()
    }

    override fun addOverlays(overLayOptions: ArrayList<OverlayOptions>) {
        if (mBaiduMap.addOverlays(overLayOptions).isNullOrEmpty()) {
        }
    }

    override fun moveToLatLng(latLng: LatLng) {
        val builder = MapStatus.Builder()
        // For example, if the user last stopped at zoom 15, the camera animates to the new point
        // at zoom 15 rather than going back to defaultZoom.
        builder.target(latLng).zoom((presenter as PerimeterMonitorPresenter).zoom)
        this.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    override fun showMonitor(monitorUrl: String, bean: AssetsListResponseModel.ResultBean.ListBean) {
        clMonitorPlay.visibility = View.VISIBLE
        tvDeviceName.text = bean.name ?: ""
        tvDeviceAddress.text = bean.location ?: ""
        // Status "0" shows one label, and any other value, null included, shows the other. For
        // latitude 30.5 and longitude 114.3, the next line reads 北纬N：30.5;东经E：114.3.
        tvDeviceState.text = if ("0" == bean.status) "正常" else "损坏异常"
        tvDeviceLoc.text = "北纬N：${bean.latitude};东经E：${bean.longitude}"
        // Each call replaces the close listener, and closing releases the player before it hides
        // the panel.
        clClose.setOnClickListener(object :NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                videoPlayer.release()
                clMonitorPlay.visibility = View.GONE
            }
        })
        videoPlayer.setUrl(monitorUrl)
        // start runs now and once more 300 ms later on the player's handler.
        videoPlayer.start()
        videoPlayer.postDelayed({
            videoPlayer.start()
        },300)
    }

    override fun onResume() {
        mMapView?.onResume()
        videoPlayer.resume()
        super.onResume()
    }

    override fun onPause() {
        mMapView?.onPause()
        videoPlayer.pause()
        super.onPause()
    }

    override fun unregisterLoginReceiver() {
        // Turns off location, releases the player and destroys the map view, then nulls mMapView
        // so the ?. calls in onResume and onPause skip it.
        mBaiduMap.setMyLocationEnabled(false)
        videoPlayer.release()
        mMapView?.onDestroy()
        mMapView = null
        super.unregisterLoginReceiver()
    }

    override fun onBackPressed() {
        // The first back press closes an open monitor panel and releases the player, and only a
        // later press leaves the screen.
        if (clMonitorPlay.visibility == View.VISIBLE) {
            clMonitorPlay.visibility = View.GONE
            videoPlayer.release()
        } else {
            super.onBackPressed()
        }
    }
}
