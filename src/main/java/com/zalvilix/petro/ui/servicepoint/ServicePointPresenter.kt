/*
 * Drives a map screen of service points: it loads point types, queries the points of one type,
 * draws them as markers and handles marker taps. loadTypes fetches dictionary entries, gives them
 * to the view and then searches by the first entry's dictValue, or with an empty keyword on any
 * failure. searchConvenience draws one marker per returned point, storing name and address in the
 * marker's bundle, which showInfoWindow reads back on a tap. The loading flag and selectedMarker
 * are the state shared between searches and taps.
 */
package com.zalvilix.petro.ui.servicepoint

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.constant.PConstant
import com.zalvilix.petro.repmodels.ConvenienceResponseModel
import com.zalvilix.petro.repmodels.DictDataResponseModel
import com.zalvilix.petro.reqmodels.RequestConvenienceModel
import com.zalvilix.petro.reqmodels.RequestDictDataModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.script.MapNavigator
import com.quick.jsbridge.script.Coordinate as MapPoint

class ServicePointPresenter(baseView: ServicePointView) : BasePresenter<ServicePointView>(baseView) {

    private var typesLoaded = false

    private var mapLoaded = false

    private var ready = false

    /**
     * Set true when a point query starts and cleared in both callbacks; while true, every
     * searchConvenience call returns at once, including empty-keyword clears.
     */
    private var loading = false

    private var selectedPosition: LatLng? = null

    /**
     * The marker currently drawn with the checked icon, compared by identity in onMarkerClick.
     */
    private var selectedMarker: Marker? = null

    /** 默认缩放级别 */
    private val defaultZoom: Float = 15.0f

    private var zoom = defaultZoom

    /**
     * Replaced only when a type response carries a non-empty list; otherwise the previous contents
     * are sent to the view again.
     */
    private val typeList = ArrayList<DictDataResponseModel.ResultBean.ListBean>()

    private val convenienceList = ArrayList<ConvenienceResponseModel.ResultBean.ListBean>()

    private var keyword = ""

    fun setZoom(zoom: Float) {
        this.zoom = zoom
    }

    fun getZoom(): Float {
        return zoom
    }

    /**
     * The keyword is stored even when the search below is skipped because a query is still
     * running.
     */
    fun setKeyword(value: String) {
        keyword = value
        searchConvenience(value)
    }

    fun getDefaultZoom(): Float {
        return defaultZoom
    }

    fun setSelectedPosition(position: LatLng?) {
        selectedPosition = position
    }

    fun getSelectedPosition(): LatLng? {
        return selectedPosition
    }

    fun isTypesLoaded(): Boolean {
        return typesLoaded
    }

    fun isMapLoaded(): Boolean {
        return mapLoaded
    }

    fun isReady(): Boolean {
        return ready
    }

    /**
     * Requests the first page of entries whose dictType is "convenience_type"; both callbacks end
     * in setKeyword, so a type load always leads to a search or a map clear.
     */
    fun loadTypes() {
        view.showLoading("正在加载类型...")
        val request = apiService.queryDictData(ApiUtils.getRequestBody(RequestDictDataModel().apply {
            dictType = "convenience_type"
            setPageInfo(1, PConstant.PAGE_SIZE)
        }))
        subscribe(request, DictTypeCallback(view))
    }

    private inner class DictTypeCallback(view: ServicePointView) : BaseObserver<DictDataResponseModel>(view) {
        override fun onSuccess(o: DictDataResponseModel) {
            view.hideLoading()
            // Only an OK response with a non-empty list replaces typeList and searches by the
            // first entry's dictValue; the return skips the fallback below.
            if (o.isOk()) {
                o.result?.list?.run {
                    if (isNotEmpty()) {
                        typeList.clear()
                        typeList.addAll(this)
                        view.setTypeList(typeList)
                        setKeyword(typeList[0].dictValue)
                        return
                    }
                }
            }
            // Reached on an error code, null result or empty list: the view keeps the old types,
            // the server message is toasted and the empty keyword clears the map.
            view.setTypeList(typeList)
            view.showToast(o.msg)
            setKeyword("")
        }

        override fun onFailure(msg: String) {
            view.hideLoading()
            view.setTypeList(typeList)
            view.showToast(msg)
            setKeyword("")
        }
    }

    /**
     * A null or empty type clears the list and map and re-centres on the last location without any
     * request; otherwise the first page of points of type s is queried.
     */
    fun searchConvenience(s: String?) {
        if (loading) return
        if (s.isNullOrEmpty()) {
            convenienceList.clear()
            view.clearMap()
            view.moveToLastLocation()
            return
        }
        view.showLoading("正在加载...")
        loading = true
        val request = apiService.queryConveniences(ApiUtils.getRequestBody(RequestConvenienceModel().apply {
            setPageInfo(1, PConstant.PAGE_SIZE)
            type = s
        }))
        subscribe(request, ConvenienceCallback(view))
    }

    private inner class ConvenienceCallback(view: ServicePointView) : BaseObserver<ConvenienceResponseModel>(view) {
        override fun onSuccess(o: ConvenienceResponseModel) {
            view.hideLoading()
            loading = false
            // Old markers are removed only once a non-empty list has arrived; a null name or
            // address is stored as "" so showInfoWindow always finds both keys.
            if (o.isOk()) {
                o.result?.list?.run {
                    if (isNotEmpty()) {
                        convenienceList.clear()
                        convenienceList.addAll(this)
                        view.clearMap()
                        val overlays = ArrayList<OverlayOptions>()
                        forEach {
                            val ll = LatLng(it.latitude, it.longitude)
                            val overlay = MarkerOptions().position(ll).extraInfo(Bundle().apply {
                                putString("name", it.name ?: "")
                                putString("address", it.address ?: "")
                            }).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_alarm))
                            overlays.add(overlay)
                        }
                        view.addOverlays(overlays)
                        // The camera is moved to the first returned point.
                        if(isNotEmpty()) {
                            val ll = LatLng(get(0).latitude, get(0).longitude)
                            view.animateToPoint(ll)
                        }else{
                            view.moveToLastLocation()
                        }
                        return
                    }
                }
            }
            // Error code, null result or empty list: the map is cleared like an empty keyword,
            // with no toast, unlike onFailure.
            convenienceList.clear()
            view.clearMap()
            view.moveToLastLocation()
        }

        override fun onFailure(msg: String) {
            view.hideLoading()
            loading = false
            convenienceList.clear()
            view.clearMap()
            view.moveToLastLocation()
            view.showToast(msg)
        }
    }

    /**
     * Tapping A with nothing selected checks A without moving the camera; tapping B next restores
     * A's icon, checks B and animates to B; tapping B again only re-shows its window and
     * re-centres.
     */
    fun onMarkerClick(marker: Marker) {
        if (selectedMarker === marker) {
            showInfoWindow(marker)
            view.animateToPoint(marker.position)
            return
        }
        showInfoWindow(marker)
        selectedMarker?.run {
            this.icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_alarm)
            marker.icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_alarm_checked)
            view.animateToPoint(marker.position)
            selectedMarker = marker
        } ?: let {
            selectedMarker = marker
            marker.icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_alarm_checked)
        }
    }

    /**
     * Any open window is hidden first, so at most one window is shown by this method at a time.
     */
    private fun showInfoWindow(marker: Marker) {
        view.hideInfoWindow()
        val layoutView = View.inflate(view.getContext(), R.layout.infowindow_service_point, null)
        val tvBusinessName = layoutView.findViewById<TextView>(R.id.tvBusinessName)
        val tvBusinessAddress = layoutView.findViewById<TextView>(R.id.tvBusinessAddress)
        val viewGuide = layoutView.findViewById<View>(R.id.viewGuide)
        val extraInfo = marker.extraInfo
        val businessName = extraInfo.getString("name")
        val businessAddress = extraInfo.getString("address")
        tvBusinessName.text = businessName
        tvBusinessAddress.text = "地址：$businessAddress"
        viewGuide.setOnClickListener {
            navigateToMarker(marker, this, it)
        }
        // The y offset is the negative of the marker icon's bitmap height, measured from the
        // marker position.
        val window = InfoWindow(layoutView, marker.position, -marker.icon.bitmap.height)
        view.showInfoWindow(window)
    }

    /**
     * 显示导航类型选择器并进行导航
     */
    private fun navigateToMarker(
        marker: Marker,
        presenter: ServicePointPresenter,
        clickedView: View
    ) {
        // The point is built with longitude before latitude, then the chooser opens on the
        // presenter's activity.
        val myPoint = MapPoint(marker.position.longitude, marker.position.latitude)
        MapNavigator.showMapChooser(presenter.view.getActivity(), myPoint)
    }

}
