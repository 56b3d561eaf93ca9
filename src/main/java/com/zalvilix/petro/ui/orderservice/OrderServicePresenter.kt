/*
 * Shows order services as markers on a Baidu map, opens an info window with navigation for a
 * tapped marker, and filters markers by name. loadServices fetches the whole set in one request,
 * blocking repeats through requesting. ListCallback caches the rows in orderServices, redraws the
 * map through buildOverlays and pans to the first row; an empty or failed result clears both the
 * cache and the map. filterServices works only on that cache. Each marker carries its display text
 * in an extraInfo Bundle that buildOverlays writes and showInfoWindow reads.
 */
package com.zalvilix.petro.ui.orderservice

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.OrderServiceResponseModel
import com.zalvilix.petro.reqmodels.RequestOrderServiceModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.script.MapNavigator
import com.quick.jsbridge.script.Coordinate

class OrderServicePresenter(view: OrderServiceMapView) : BasePresenter<OrderServiceMapView>(view) {

    private var allowed = false

    private var refreshing = false

    private var searching = false

    /**
     * Set just before subscribing and cleared in both callback paths; while it is true, further
     * loadServices calls return without sending.
     */
    private var requesting = false

    /**
     * The marker now drawn with the checked icon; buildOverlays resets it to null whenever markers
     * are rebuilt.
     */
    private var selectedMarker: Marker? = null

    private val defaultZoom = 12f

    /**
     * Rows from the last non-empty load; filterServices searches it and redraws all of it when a
     * filter is empty or matches nothing.
     */
    private val orderServices = ArrayList<OrderServiceResponseModel.ResultBean.ListBean>()

    val isAllowed: Boolean
        get() {
            return allowed
        }

    val isRefreshing: Boolean
        get() {
            return refreshing
        }

    val isSearching: Boolean
        get() {
            return searching
        }

    var zoom = defaultZoom

    inner class ListCallback(view: OrderServiceMapView) :
        BaseObserver<OrderServiceResponseModel>(view) {
        override fun onSuccess(o: OrderServiceResponseModel) {
            requesting = false
            if (o.isOk()) {
                val list = o.result?.list
                if (!list.isNullOrEmpty()) {
                    orderServices.clear()
                    orderServices.addAll(list)
                    view.clearMap()
                    val overlays = buildOverlays(list)
                    view.addOverlays(overlays)
                    // Centres the map on the first returned row, so the view jumps even when other
                    // rows are far away.
                    view.animateToLocation(
                        LatLng(
                            list[0].latitude,
                            list[0].longitude
                        )
                    )
                } else {
                    orderServices.clear()
                    view.clearMap()
                }
            } else {
                orderServices.clear()
                view.clearMap()
            }
        }

        override fun onFailure(msg: String) {
            requesting = false
            orderServices.clear()
            view.clearMap()
            view.showToast(msg)
        }
    }

    fun loadServices() {
        if (requesting) {
            return
        }
        val requestOrderServiceModel = RequestOrderServiceModel()
        // Page info (1, 999) is sent in a single request with no paging state, unlike the nearby
        // list.
        requestOrderServiceModel.setPageInfo(1, 999)
        requesting = true
        val observable =
            apiService.queryOrderServices(ApiUtils.getRequestBody(requestOrderServiceModel))
        subscribe(observable, ListCallback(view))
    }

    fun selectMarker(marker: Marker) {
        // Markers are compared by position. First tap on A: A becomes checked, no pan. Tap on B: A
        // goes back to the plain icon, B is checked and the map pans. Tap on B again: only the
        // window and pan repeat.
        if (selectedMarker?.position == marker.position) {
            showInfoWindow(marker)
            view.animateToLocation(marker.position)
            return
        }
        showInfoWindow(marker)
        if (selectedMarker != null) {
            selectedMarker!!.icon =
                BitmapDescriptorFactory.fromResource(R.drawable.ic_order_service_map_marker)
            marker.icon =
                BitmapDescriptorFactory.fromResource(R.drawable.ic_order_service_map_marker_checked)
            view.animateToLocation(marker.position)
            selectedMarker = marker
        } else {
            selectedMarker = marker
            marker.icon =
                BitmapDescriptorFactory.fromResource(R.drawable.ic_order_service_map_marker_checked)
        }
    }

    private fun showInfoWindow(marker: Marker) {
        // Any open window is hidden first, so at most one is shown.
        view.hideInfoWindow()
        val v = View.inflate(view.getContext(), R.layout.infowindow_order_service, null)
        val ivImg = v.findViewById<ImageView>(R.id.ivImg)
        val tvPlaceName = v.findViewById<TextView>(R.id.tvPlaceName)
        val tvWorkingTime = v.findViewById<TextView>(R.id.tvWorkingTime)
        val tvPhone = v.findViewById<TextView>(R.id.tvPhone)
        val viewGuide = v.findViewById<View>(R.id.viewGuide)
        // Keys must match those written in buildOverlays; missing values there are stored as empty
        // strings.
        val extraInfo = marker.extraInfo
        val img = extraInfo.getString("img")
        val name = extraInfo.getString("name")
        val time = extraInfo.getString("time")
        val phone = extraInfo.getString("phone")
        GlideUtils.load(view.getContext(), ivImg, img)
        tvPlaceName.text = name
        tvWorkingTime.text = "营业时间:$time"
        tvPhone.text = "$phone"
        viewGuide.setOnClickListener { v -> navigateTo(marker, v) }
        // A y offset of minus the icon bitmap's height lifts the window above the marker image.
        val infoWindow = InfoWindow(
            v,
            marker.position,
            -marker.icon.bitmap.height
        )
        view.showInfoWindow(infoWindow)
    }

    private fun navigateTo(marker: Marker, v: View?) {
        // Arguments go in longitude then latitude order, the reverse of LatLng.
        val pointGD = Coordinate(marker.position.longitude, marker.position.latitude)
        MapNavigator.showMapChooser(view.getActivity(), pointGD)
    }

    fun filterServices(keyword: String) {
        if (orderServices.isEmpty()) {
            return
        }
        // String.contains is case-sensitive here, and an empty keyword matches every name.
        val mutableList = orderServices.filter {
            return@filter it.name.contains(keyword)
        }
        // A keyword with no matches falls back to showing all markers without panning. An empty
        // keyword does the same, so clearing the search restores the full map.
        if (keyword.isNotEmpty() && mutableList.isNotEmpty()) {
            view.clearMap()
            view.addOverlays(buildOverlays(mutableList))
            view.animateToLocation(LatLng(mutableList[0].latitude, mutableList[0].longitude))
        } else {
            view.clearMap()
            val overlays = buildOverlays(orderServices)
            view.addOverlays(overlays)
        }
    }

    /**
     * Null cover, name, business hour or phone become empty strings, so the info window never
     * receives a null for these keys. Every call clears the selection, so the next tap takes the
     * first-selection path in selectMarker.
     */
    private fun buildOverlays(list: List<OrderServiceResponseModel.ResultBean.ListBean>?): ArrayList<OverlayOptions> {
        val overlays = ArrayList<OverlayOptions>()
        // The markers are rebuilt, so the previous selection no longer applies.
        selectedMarker = null
        if (!list.isNullOrEmpty()) {
            for (i in list) {
                val point = LatLng(i.latitude, i.longitude)
                val bundle = Bundle()
                bundle.putString("img", i.cover ?: "")
                bundle.putString("name", i.name ?: "")
                bundle.putString("time", i.businessHour ?: "")
                bundle.putString("phone", i.phone ?: "")
                val option =
                    MarkerOptions().position(point).extraInfo(bundle)
                        .icon(
                            BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_order_service_map_marker)
                        )
                overlays.add(option)
            }
        }
        return overlays
    }

}
