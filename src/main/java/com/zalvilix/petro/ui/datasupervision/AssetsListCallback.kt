/*
 * Takes the full asset list from the server and rebuilds the presenter's shared marker lists from
 * it. It also replaces the local VideoInspectionDbModel table with the new data and then redraws
 * the map. Cached markers drawn by loadItems are replaced only after a successful, non-empty
 * reply. Both callbacks end by rebuilding the bounds from allItems and drawing modeItems, so the
 * drawn set follows the latest setMode call.
 */
package com.zalvilix.petro.ui.datasupervision

import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.constant.PConstant.LATITUDE_SHIHUA
import com.zalvilix.petro.constant.PConstant.LONGITUDE_SHIHUA
import com.zalvilix.petro.dbmodel.VideoInspectionDbModel
import com.zalvilix.petro.repmodels.AssetsListResponseModel
import com.zalvilix.petrohpl.R
import android.os.Bundle
import org.litepal.LitePal

/**
 * moveToCenter is true only when loadItems found no cached rows and so drew and centred nothing
 * itself.
 */
class AssetsListCallback(private val presenter: MonitorMapPresenter,
                         private val moveToCenter: Boolean,
                         view: VideoInspectionView)
    : BaseObserver<AssetsListResponseModel>(view) {

    override fun onSuccess(t: AssetsListResponseModel) {
        if (t.isOk && t.result != null) {
            val list = t.result!!.list
            val dbModels = ArrayList<VideoInspectionDbModel>()
            // An empty or missing list leaves both the existing items and the database as they
            // were, rather than wiping them.
            if (!list.isNullOrEmpty()) {
                presenter.overlays.clear()
                presenter.allItems.clear()
                presenter.monitorItems.clear()
                presenter.bayonetItems.clear()
                // Every bean is converted and stored, including those the filter below skips, so
                // the database keeps all assets and loadItems repeats the filter when reading.
                for (bean in list) {
                    val model = VideoInspectionDbModel()
                    model.convert(bean)
                    dbModels.add(model)
                    // Example: category 1 with sys 5 becomes a monitor (0) and category 6 with sys
                    // 19 a bayonet (1). Category 1 with sys 33 or 34, and category 6 with any
                    // other sys, stay at -1 and are skipped.
                    var type = -1
                    // 监控
                    if ("1" == bean.category_id &&
                            "33" != bean.sys_id && "34" != bean.sys_id)
                        type = 0
                    // 卡口
                    else if ("6" == bean.category_id && "19" == bean.sys_id)
                        type = 1
                    if (type != 0 && type != 1) {
                        continue
                    }
                    // A null coordinate becomes 0.0, so such an asset is still placed on the map
                    // and still widens the bounds built below.
                    val position = LatLng(bean.latitude?.toDouble() ?: 0.0, bean.longitude?.toDouble() ?: 0.0)
                    val isMonitor = type == 0
                    val bundle = Bundle()
                    bundle.putBoolean("isMonitor", isMonitor)
                    val option = MarkerOptions()
                            .position(position)
                            .extraInfo(bundle)
                            .icon(BitmapDescriptorFactory.fromResource(if (type == 1) R.drawable.ic_marker_bayonet else R.drawable.ic_marker_video_monitor))
                            .anchor(0.5f, 0.5f) // 设置Marker覆盖物的锚点比例为正中心
                            .flat(true)
                    presenter.overlays.add(option)
                    // Each kept asset goes into allItems and into exactly one of monitorItems or
                    // bayonetItems, each time as a separate MapMarkerItem.
                    presenter.allItems.add(MapMarkerItem(position, isMonitor, bean))
                    if (isMonitor) {
                        presenter.monitorItems.add(MapMarkerItem(position, isMonitor, bean))
                    } else {
                        presenter.bayonetItems.add(MapMarkerItem(position, isMonitor, bean))
                    }
                }
                // Deleting before saving makes the table hold only this reply's rows instead of
                // adding them to older ones.
                LitePal.deleteAll(VideoInspectionDbModel::class.java)
                LitePal.saveAll(dbModels)
            }
        }
        // Runs for failed or empty responses as well, so hideLoading always follows the loading
        // shown by loadItems. The markers drawn are those of the mode chosen meanwhile.
        val builder = LatLngBounds.Builder()
        presenter.allItems.forEach {
            builder.include(it.position)
        }
        presenter.bounds = builder.build()
        presenter.view.hideLoading()
        presenter.view.showClusterItems(presenter.modeItems)
        if (moveToCenter)
            presenter.view.moveToLocation(LatLng(LATITUDE_SHIHUA, LONGITUDE_SHIHUA))
    }

    /**
     * Keeps whatever items the cache supplied and redraws those of the chosen mode after showing
     * the error.
     */
    override fun onError(msg: String) {
        presenter.view.showMessage(msg)
        val builder = LatLngBounds.Builder()
        presenter.allItems.forEach {
            builder.include(it.position)
        }
        presenter.bounds = builder.build()
        presenter.view.hideLoading()
        presenter.view.showClusterItems(presenter.modeItems)
        if (moveToCenter)
            presenter.view.moveToLocation(LatLng(LATITUDE_SHIHUA, LONGITUDE_SHIHUA))
    }

}
