/*
 * Shows monitoring devices as clustered markers on a Baidu map and plays a device's video stream
 * in an overlay panel. The MonitorMapPresenter made by createPresenter drives the screen. initData
 * asks it to load items, and it calls back through the VideoInspectionView methods. Marker and
 * cluster clicks ask it for a stream URL, which ends in playAssetVideo or playDbVideo. The map,
 * cluster manager and player are set up in initView2 and follow the activity's resume, pause, back
 * and teardown steps.
 */
package com.zalvilix.petro.ui.datasupervision

import android.view.View
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.dbmodel.VideoInspectionDbModel
import com.zalvilix.petro.repmodels.AssetsListResponseModel
import com.zalvilix.petro.utils.MyVideoController
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.clusterutil.clustering.ClusterManager
import com.zalvilix.petrohpl.R
import com.yc.video.controller.BaseVideoController
import kotlinx.android.synthetic.main.activity_video_inspection.*

/**
 * 功能：视频巡查
 */
class VideoInspectionActivity : BaseTitleActivity<BasePresenter<*>>(), VideoInspectionView {
    private lateinit var baiduMap: BaiduMap
    private lateinit var clusterManager: ClusterManager<MapMarkerItem>

    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_inspection
    }

    override fun getTitleText(): String {
        return "视频巡查"
    }

    // Map controls follow presenter flags read once here: isNeedRefresh enables the compass,
    // isMarkersLoaded the scale control and isBoundsChanged the zoom buttons. The starting zoom
    // comes from defaultZoom.
    override fun initView2() {
        baiduMap = mapView.map.apply {
            mapType = BaiduMap.MAP_TYPE_NORMAL
            this.uiSettings.isCompassEnabled = presenterOf(this@VideoInspectionActivity).isNeedRefresh
            this@VideoInspectionActivity.mapView?.showScaleControl(presenterOf(this@VideoInspectionActivity).isMarkersLoaded)
            this@VideoInspectionActivity.mapView?.showZoomControls(presenterOf(this@VideoInspectionActivity).isBoundsChanged)
            this.setMapStatus(MapStatusUpdateFactory.zoomTo(presenterOf(this@VideoInspectionActivity).defaultZoom))
        }
        // Must be created before the map listeners below, which are handed this instance.
        clusterManager = ClusterManager(this, baiduMap)
        clusterManager.setOnClusterItemClickListener {
            return@setOnClusterItemClickListener onClusterItemClicked(this, it)
        }
        baiduMap.apply {
            setOnMapStatusChangeListener(clusterManager)
            setOnMarkerClickListener(clusterManager)
            setOnMarkerClickListener {
                return@setOnMarkerClickListener onMarkerClicked(this@VideoInspectionActivity, it)
            }
        }
        // tvAll, clMonitor and clBayonet select presenter modes 1, 2 and 3 respectively.
        tvAll.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(click: View) {
                presenterOf(this@VideoInspectionActivity).setMode(1)
            }
        })
        clMonitor.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(click: View) {
                presenterOf(this@VideoInspectionActivity).setMode(2)
            }
        })
        clBayonet.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(click: View) {
                presenterOf(this@VideoInspectionActivity).setMode(3)
            }
        })
        // The controller and scale type are set here, before either play method sets a URL;
        // context!! throws if no context is attached.
        val controller: BaseVideoController = MyVideoController(this.context!!)
        videoPlayer.setScreenScaleType(3)
        videoPlayer.setController(controller)
    }

    override fun initData() {
        presenterOf(this).loadItems()
    }

    // BaiduMap.clear removes every overlay on the map; the cluster manager's item list is not
    // touched.
    override fun clearMarkers() {
        baiduMap.clear()
    }

    // Only the target is set on the builder, so the map animates its centre to latLng.
    override fun moveToLocation(latLng: LatLng) {
        val builder = MapStatus.Builder()
        builder.target(latLng)
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    // Replaces rather than appends: the previous items are cleared first.
    override fun showClusterItems(mPointAllList: ArrayList<MapMarkerItem>) {
        clusterManager.clearItems()
        clusterManager.addItems(mPointAllList)
    }

    // Opens the playback panel for a device. The status label reads normal only when status is
    // exactly "0", so null or any other value shows damaged. The close button releases the player
    // and hides the panel.
    override fun playAssetVideo(url:String,
                                bean: AssetsListResponseModel.ResultBean.ListBean) {
        clMonitorPlay.visibility = View.VISIBLE
        tvDeviceName.text = bean.name ?: ""
        tvDeviceAddress.text = bean.location ?: ""
        tvDeviceState.text = if ("0" == bean.status) "正常" else "损坏异常"
        tvDeviceLoc.text = "北纬N：" + bean.latitude + ";东经E：" + bean.longitude
        clClose.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                videoPlayer.release()
                clMonitorPlay.visibility = View.GONE
            }
        })
        videoPlayer.setUrl(url)
        videoPlayer.start()
        // start is posted again 300 ms later on the player's queue, so each URL gets two start
        // calls.
        videoPlayer.postDelayed({ videoPlayer.start() }, 300)
    }

    // Same panel and playback steps as playAssetVideo, for a VideoInspectionDbModel record.
    override fun playDbVideo(url: String, bean: VideoInspectionDbModel) {
        clMonitorPlay.visibility = View.VISIBLE
        tvDeviceName.text = bean.name ?: ""
        tvDeviceAddress.text = bean.location ?: ""
        tvDeviceState.text = if ("0" == bean.status) "正常" else "损坏异常"
        tvDeviceLoc.text = "北纬N：" + bean.latitude + ";东经E：" + bean.longitude
        clClose.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                videoPlayer.release()
                clMonitorPlay.visibility = View.GONE
            }
        })
        videoPlayer.setUrl(url)
        videoPlayer.start()
        videoPlayer.postDelayed({ videoPlayer.start() }, 300)
    }

    // The map and player resume before super.onResume, and pause before super.onPause below.
    override fun onResume() {
        mapView?.onResume()
        videoPlayer.resume()
        super.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        videoPlayer.pause()
        super.onPause()
    }

    // Serves as the teardown point: location display is turned off, the map view destroyed and the
    // player released, all before the base class runs its own step.
    override fun unregisterLoginReceiver() {
        baiduMap.isMyLocationEnabled = false
        mapView?.onDestroy()
        //释放播放器
        videoPlayer.release()
        super.unregisterLoginReceiver()
    }

    // Back first closes an open playback panel and releases the player, consuming the key. Only
    // when the panel is hidden does the activity handle back normally.
    override fun onBackPressed() {
        if (clMonitorPlay.visibility == View.VISIBLE) {
            clMonitorPlay.visibility = View.GONE
            videoPlayer.release()
            return
        }
        super.onBackPressed()
    }

    protected fun newPresenter(): MonitorMapPresenter {
        return MonitorMapPresenter(this)
    }

    companion object {
        /**
         * The cast holds because createPresenter returns newPresenter's MonitorMapPresenter.
         */
        fun presenterOf(activity: VideoInspectionActivity) : MonitorMapPresenter {
            return activity.presenter as MonitorMapPresenter
        }

        /**
         * An asset item wins over a video inspection item. Either one fetches its stream URL by
         * index_code ("" if null) and centres the map on the item. Returning true marks the click
         * as handled even when the item has neither.
         */
        private fun onClusterItemClicked(activity: VideoInspectionActivity, item: MapMarkerItem): Boolean {
            if (item.assetItem != null) {
                presenterOf(activity).fetchAssetMonitorUrl(item.assetItem?.index_code ?: "", item.assetItem!!)
                activity.moveToLocation(item.position)
            } else if (item.videoInspection != null) {
                presenterOf(activity).fetchInspectionMonitorUrl(item.videoInspection?.index_code ?: "", item.videoInspection!!)
                activity.moveToLocation(item.position)
            }
            return true
        }

        /**
         * Resets every marker inside presenter.bounds that has extraInfo to its plain monitor or
         * bayonet icon, then gives the clicked marker the matching checked icon; a missing
         * isMonitor flag counts as a monitor. With null bounds or no markers in bounds, no icon
         * changes.
         */
        private fun onMarkerClicked(activity: VideoInspectionActivity, markerClick: Marker) : Boolean {
            val presenter = presenterOf(activity)
            presenter.bounds?.apply {
                val markers2: List<Marker>? = activity.baiduMap.getMarkersInBounds(this)
                if (markers2 != null && markers2.isNotEmpty()) {
                    var each: Marker
                    markers2.let {
                        for (index in it.indices) {
                            each = it[index]
                            if (each.extraInfo != null) {
                                if (each.extraInfo.getBoolean("isMonitor", true)) {
                                    if (each.icon != presenter.monitorIcon) {
                                        each.icon = presenter.monitorIcon
                                    }
                                } else {

                                    if (each.icon != presenter.bayonetIcon) {
                                        each.icon = presenter.bayonetIcon
                                    }
                                }
                            }
                        }
                    }
                    if(markerClick.extraInfo.getBoolean("isMonitor", true)) {
                        markerClick.icon = presenter.monitorCheckedIcon
                    } else {
                        markerClick.icon = presenter.bayonetCheckedIcon
                    }
                }
            }
            return true
        }
    }

}
