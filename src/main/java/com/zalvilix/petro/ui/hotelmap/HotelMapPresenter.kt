/*
 * Puts hotels on a Baidu map and handles marker selection, keyword filtering and handing a chosen
 * hotel to a map navigation chooser. loadHotels sends one request at a time, and its inner
 * callback replaces hotelList and sends fresh marker options to the view. filterHotels later
 * rebuilds the markers from that cached list without a new request. Each marker built here carries
 * its hotel's image, name and address in an extra-info Bundle, which showInfoWindow reads back
 * when the marker is selected, and selectedMarker holds the highlighted marker so its icon can be
 * reset when another is picked.
 */
package com.zalvilix.petro.ui.hotelmap

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.HotelListResponseModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.script.Coordinate
import java.util.ArrayList

class HotelMapPresenter(baseView: HotelMapView) : BasePresenter<HotelMapView>(baseView) {

    private var dataLoaded = false
    private var mapReady = false
    private var locationReady = false
    /**
     * Set while a hotel request is in flight and cleared in both callback paths, so the next
     * loadHotels can go ahead.
     */
    private var requesting = false
    private var selectedMarker: com.baidu.mapapi.map.Marker? = null
    private val defaultZoom = 12f
    /**
     * Only stored and returned here; nothing in this class applies it to the map.
     */
    private var zoom = defaultZoom
    /**
     * Cache of the last successful non-empty response. filterHotels works only from this list, and
     * every failed or empty load clears it.
     */
    private val hotelList = ArrayList<HotelListResponseModel.ResultBean.ListBean>()

    fun isDataLoaded() = dataLoaded
    fun isMapReady() = mapReady
    fun isLocationReady() = locationReady

    fun setZoom(zoom: Float) {
        this.zoom = zoom
    }

    fun getZoom() = zoom

    fun loadHotels() {
        // A second call while a request is pending is dropped, not queued.
        if (requesting) return
        requesting = true
        // Always restarts at page 1 with a page size of 999, so one response is meant to hold the
        // whole list; the status filter is sent as the string "0".
        pageInfo.pageNum = 1
        pageInfo.pageSize = 999
        subscribe(apiService.queryHotels(ApiUtils.getRequestBodyByParamWithPage(pageInfo, "status", "0")),
            HotelListCallback(view))
    }

    fun selectMarker(marker: com.baidu.mapapi.map.Marker) {
        // Tapping the already selected marker only shows its info window again
        if (selectedMarker === marker) {
            showInfoWindow(marker)
            view.moveCamera(marker.position)
            return
        }
        // The window is built before the icon swap, so for a newly picked marker its vertical
        // offset uses the height of the unselected icon.
        showInfoWindow(marker)
        // With a previous selection, its icon is reset and the camera follows the new marker; the
        // very first selection only changes the icon and does not move the camera.
        selectedMarker?.let {
            it.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_hotel))
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_hotel_checked))
            view.moveCamera(marker.position)
            selectedMarker = marker
        } ?: run {
            selectedMarker = marker
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_hotel_checked))
        }
    }

    private fun showInfoWindow(marker: com.baidu.mapapi.map.Marker) {
        // Dismissing first keeps at most one info window on screen.
        view.dismissInfoWindow()
        val infoView = View.inflate(view.getContext(), R.layout.infowindow_hotel, null)
        val ivImg = infoView.findViewById<ImageView>(R.id.ivImg)
        val tvPlaceName = infoView.findViewById<TextView>(R.id.tvPlaceName)
        val tvAddress = infoView.findViewById<TextView>(R.id.tvAddress)
        val viewGuide = infoView.findViewById<View>(R.id.viewGuide)

        // Markers built in this class always carry the img, name and address keys, with empty
        // strings where the hotel field was null.
        val bundle = marker.extraInfo
        val img = bundle.getString("img")
        val name = bundle.getString("name")
        val address = bundle.getString("address")
        GlideUtils.load(view.getContext(), ivImg, img)
        tvPlaceName.text = name
        tvAddress.text = address
        viewGuide.setOnClickListener {
            openNavigation(marker, this, it)
        }
        // The offset is minus the current icon's pixel height, taken from the marker at the moment
        // the window is built.
        val infoWindow = InfoWindow(infoView, marker.position, -marker.icon.bitmap.height)
        view.showInfoWindow(infoWindow)
    }

    private fun openNavigation(
        marker: com.baidu.mapapi.map.Marker,
        presenter: HotelMapPresenter,
        clickedView: View
    ) {
        // Coordinate is given longitude first, then latitude.
        val destination = Coordinate(marker.position.longitude, marker.position.latitude)
        com.quick.jsbridge.script.MapNavigator.showMapChooser(presenter.view.getActivity(), destination)
    }

    fun filterHotels(keyword: String) {
        // Nothing to filter before a successful load or after a failed one.
        if (hotelList.isEmpty()) return
        val filtered = ArrayList<HotelListResponseModel.ResultBean.ListBean>()
        for (hotel in hotelList) {
            // Case-sensitive substring match. With hotels "Grand Inn" and "Sea View", keyword
            // "Inn" keeps one, while "inn" matches none and falls through to showing both.
            if (hotel.hotelName.contains(keyword)) {
                filtered.add(hotel)
            }
        }
        // An empty keyword or no match shows all hotels
        if (keyword.isEmpty() || filtered.isEmpty()) {
            view.clearMarkers()
            val markers = ArrayList<com.baidu.mapapi.map.OverlayOptions>()
            for (hotel in hotelList) {
                val pt = LatLng(hotel.latitude.toDouble(), hotel.longitude.toDouble())
                val bundle = Bundle()
                bundle.putString("img", hotel.hotelCover ?: "")
                bundle.putString("name", hotel.hotelName ?: "")
                bundle.putString("address", hotel.hotelAddress ?: "")
                val marker = MarkerOptions().position(pt).extraInfo(bundle)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_hotel))
                markers.add(marker)
            }
            view.showMarkers(markers)
            return
        }
        view.clearMarkers()
        val markers = ArrayList<com.baidu.mapapi.map.OverlayOptions>()
        for (hotel in filtered) {
            val pt = LatLng(hotel.latitude.toDouble(), hotel.longitude.toDouble())
            val bundle = Bundle()
            bundle.putString("img", hotel.hotelCover ?: "")
            bundle.putString("name", hotel.hotelName ?: "")
            bundle.putString("address", hotel.hotelAddress ?: "")
            val marker = MarkerOptions().position(pt).extraInfo(bundle)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_hotel))
            markers.add(marker)
        }
        view.showMarkers(markers)
        // Centers on the first match in list order; the show-all branch above leaves the camera
        // where it is.
        filtered.firstOrNull()?.let {
            view.moveCamera(LatLng(it.latitude.toDouble(), it.longitude.toDouble()))
        }
    }

    inner class HotelListCallback(private val view: HotelMapView) :
        BaseObserver<HotelListResponseModel>(view) {

        override fun onSuccess(t: HotelListResponseModel) {
            // Cleared before the result is checked, so any response lets loadHotels run again.
            requesting = false
            if (t.isOk) {
                val list = t.result?.list
                if (!list.isNullOrEmpty()) {
                    hotelList.clear()
                    hotelList.addAll(list)
                    view.clearMarkers()
                    val markers = ArrayList<com.baidu.mapapi.map.OverlayOptions>()
                    for (hotel in list) {
                        val pt = LatLng(hotel.latitude.toDouble(), hotel.longitude.toDouble())
                        val bundle = Bundle()
                        bundle.putString("img", hotel.hotelCover ?: "")
                        bundle.putString("name", hotel.hotelName ?: "")
                        bundle.putString("address", hotel.hotelAddress ?: "")
                        val marker = MarkerOptions().position(pt).extraInfo(bundle)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_hotel))
                        markers.add(marker)
                    }
                    view.showMarkers(markers)
                    // After a load the camera goes to the first hotel returned, not to a view
                    // fitting all markers.
                    list.firstOrNull()?.let {
                        view.moveCamera(LatLng(it.latitude.toDouble(), it.longitude.toDouble()))
                    }
                } else {
                    // A response with a null or empty list still wipes the previous cache and
                    // markers.
                    hotelList.clear()
                    view.clearMarkers()
                }
            } else {
                hotelList.clear()
                view.clearMarkers()
            }
        }

        override fun onError(msg: String) {
            // Same cleanup as a failed response, plus a toast with the error message.
            requesting = false
            hotelList.clear()
            view.clearMarkers()
            view.showToast(msg)
        }
    }
}
