/*
 * Holds map settings and state for PersonalPositionActivity and loads member positions from the
 * API. requestMemberPositions subscribes a PositionCallback, which turns the response into LatLng
 * points and ends by calling showHeatMap, with an empty list when the call fails or yields
 * nothing. The activity writes zoom, center and the location flag through the setters as map and
 * location events arrive.
 */
package com.zalvilix.petro.ui.personalposition

import android.annotation.SuppressLint
import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.AppMemberInfoResponseModel
import com.zalvilix.petro.utils.ApiUtils

class PersonalPositionPresenter(baseView: PersonalPositionView) :
    BasePresenter<PersonalPositionView>(baseView) {
    /**
     * Set to true by the activity once a location fix arrives.
     */
    private var locationReceived = false

    //    地图部件
    var isCompassEnabled = false
        /**
         * Read once by initView2; the private setter means only this class can change these flags.
         */
        private set
    var isScaleControlEnabled = false
        private set
    var isZoomControlEnabled = false
        private set

    //    当前中心的位置
    private var center: LatLng? = null

    /**
     * Serves as the starting zoom, the zoom initLocation applies and the fallback when a map
     * status has no zoom.
     */
    val defaultZoom = 17f

    //    当前缩放大小
    private var zoom = defaultZoom

    fun setLocationReceived(received: Boolean) {
        locationReceived = received
    }

    fun setZoom(zoom: Float) {
        this.zoom = zoom
    }

    fun setCenter(center: LatLng?) {
        this.center = center
    }

    //    获取人员定位信息
    fun requestMemberPositions() {
        // The response is handled by a PositionCallback bound to the current view.
        subscribe(apiService.queryAppMemberInfo(ApiUtils.getRequestBodyByParam("name", "")), PositionCallback(view))
    }

    inner class PositionCallback(view: PersonalPositionView) :
        BaseObserver<AppMemberInfoResponseModel>(view) {
        @SuppressLint("CheckResult")
        override fun onSuccess(t: AppMemberInfoResponseModel) {
            t.let {
                if (it.isOk()) {
                    it.result?.let { beans ->
                        if (beans.isNotEmpty()) {
                            var latLngList = arrayListOf<LatLng>()
                            beans.forEach { bean ->
                                if (!bean.latitude.isNullOrEmpty()
                                    && !bean.longitude.isNullOrEmpty()
                                ) {
                                    val latLng = LatLng(
                                        bean.latitude.toDouble(),
                                        bean.longitude.toDouble()
                                    )
                                    latLngList.add(latLng)
                                }
                            }
                            // Reached even if every entry was skipped, in which case an empty list
                            // is shown and no toast appears.
                            baseView.showHeatMap(latLngList)
                            return
                        }
                    }
                }
                baseView.showHeatMap(arrayListOf())
                view.showToast(it.msg)
            }
        }

        /**
         * A failed request also clears the map before the message toast.
         */
        override fun onFailure(msg: String) {
            baseView.showHeatMap(arrayListOf())
            view.showToast(msg)
        }
    }
}
