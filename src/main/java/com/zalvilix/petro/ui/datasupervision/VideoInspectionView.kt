/*
 * Contract the map screen fulfils for its presenter: clearing and showing clustered markers,
 * moving the map, and opening the playback panel for either kind of device record.
 */
package com.zalvilix.petro.ui.datasupervision

import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.dbmodel.VideoInspectionDbModel
import com.zalvilix.petro.repmodels.AssetsListResponseModel

interface VideoInspectionView : BaseView {
    /**
     * Forwards to showToast unless an implementer overrides it.
     */
    fun showMessage(msg: String?) = showToast(msg)
    fun clearMarkers();
    fun moveToLocation(location: LatLng)
    fun showClusterItems(mPointAllList: ArrayList<MapMarkerItem>)
    fun playAssetVideo(
        url:String,
        bean: AssetsListResponseModel.ResultBean.ListBean
    )
    fun playDbVideo(
        url:String,
        bean: VideoInspectionDbModel
    )
}
