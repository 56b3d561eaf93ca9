/*
 * Shows businesses as map markers. loadBusinessList fetches entries, caches them in businessList
 * and asks the view to draw one marker per entry, each carrying its image, name and address in a
 * Bundle. selectMarker and showInfoWindow read that Bundle back to build a popup with a navigation
 * button. filterMarkers redraws from the cached list without a network call, so it does nothing
 * until a load has succeeded. The presenter holds the selected marker, the zoom level and a
 * loading flag as shared state, and all drawing goes through BusinessMapView.
 */
package com.zalvilix.petro.ui.businesswindow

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
import com.zalvilix.petro.repmodels.BusinessWindowListResponseModel
import com.zalvilix.petro.reqmodels.RequestBusinessWindowListModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petro.utils.LogUtils
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.widget.XCRoundImageView
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.script.Coordinate as MapLocation
import com.quick.jsbridge.script.MapNavigator
import io.reactivex.Observable as f

class BusinessMapPresenter(baseView: BusinessMapView) :
        BasePresenter<BusinessMapView>(baseView) {

    private var mapReady: Boolean = false
    private var locationReady: Boolean = false
    private var dataReady: Boolean = false
    /**
     * Set when a request starts and cleared in both callbacks; while it is set, further
     * loadBusinessList calls return at once instead of stacking requests.
     */
    private var loading: Boolean = false
    /**
     * The marker currently drawn with the checked icon, or null before the first tap; selectMarker
     * compares it by identity.
     */
    private var selectedMarker: Marker? = null
    private val defaultZoom: Float = 14f
    /**
     * Starts at defaultZoom (14) and changes only through setZoomLevel; this presenter never reads
     * it itself.
     */
    private var zoomLevel: Float = defaultZoom
    private val businessList: ArrayList<BusinessWindowListResponseModel.Result.ListBean> = ArrayList()

    fun getDefaultZoom(): Float = defaultZoom

    fun isMapReady(): Boolean = mapReady

    fun isLocationReady(): Boolean = locationReady

    fun isDataReady(): Boolean = dataReady

    fun getZoomLevel(): Float = zoomLevel

    fun setZoomLevel(zoom: Float) {
        zoomLevel = zoom
    }

    /**
     * Returns the live cached list rather than a copy, so a caller that modifies it also changes
     * what filterMarkers searches.
     */
    fun getBusinessList(): ArrayList<BusinessWindowListResponseModel.Result.ListBean> = businessList

    fun loadBusinessList() {
        if (loading) return
        loading = true
        val requestModel = RequestBusinessWindowListModel()
        // A single fixed request with setPageInfo(1, 100) and no search keyword, unlike the list
        // screen; anything this one request does not return never reaches the map.
        requestModel.setPageInfo(1, 100)
        val observable: f<BusinessWindowListResponseModel> =
            ApiUtils.getRequestBody(requestModel).let { apiService.queryBusinessWindows(it) }
        subscribe(observable, object : BaseObserver<BusinessWindowListResponseModel>(view) {
            override fun onSuccess(model: BusinessWindowListResponseModel) {
                // The flag is cleared before any drawing, so a later load can still start even if
                // the drawing below throws.
                loading = false
                if (model.isOk() && model.getResult() != null
                    && model.getResult()?.getList() != null
                    && model.getResult()?.getList()?.isNotEmpty()!!) {
                    // The cache is replaced, not appended to, so it always mirrors the last
                    // successful response.
                    businessList.clear()
                    val list = model.getResult()?.getList()!!
                    businessList.addAll(list)
                    view.clearMarkers()
                    val markers = ArrayList<OverlayOptions>()
                    for (item in list) {
                        // showInfoWindow reads these three keys back; null fields are stored as
                        // empty strings.
                        val bundle = Bundle().apply {
                            putString("businessImg", item.getEnterprisePicture() ?: "")
                            putString("businessName", item.getCompanyName() ?: "")
                            putString("businessAddress", item.getAddress() ?: "")
                        }
                        markers.add(
                            MarkerOptions()
                                .position(LatLng(item.getLatitude(), item.getLongitude()))
                                .extraInfo(bundle)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_business_map_marker))
                        )
                    }
                    view.showMarkers(markers)
                    if (list.isNotEmpty()) {
                        // Centers on the first entry in response order.
                        view.centerMap(LatLng(list[0].getLatitude(), list[0].getLongitude()))
                    }
                } else {
                    // An ok response with no entries clears the cache and the map just as a
                    // failure does, so filterMarkers then returns early.
                    businessList.clear()
                    view.clearMarkers()
                }
            }

            override fun onFailure(msg: String) {
                loading = false
                businessList.clear()
                view.clearMarkers()
                view.showToast(msg)
            }
        })
    }

    fun selectMarker(marker: Marker) {
        // Compares marker objects, not positions, so a redrawn marker at the same spot is selected
        // afresh and gets the checked icon.
        if (selectedMarker === marker) {
            // Tapping the already-selected marker only refreshes its popup and recenters; the
            // icons stay as they are.
            showInfoWindow(marker)
            view.centerMap(marker.position)
            return
        }
        // The popup is shown on every tap, whichever branch follows.
        showInfoWindow(marker)
        if (selectedMarker != null) {
            // The previous marker gets its normal icon back before the new one is checked, so only
            // one marker looks selected.
            selectedMarker?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_business_map_marker))
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_business_map_marker_checked))
            view.centerMap(marker.position)
            selectedMarker = marker
        } else {
            // The first selection checks the icon but, unlike a later switch, does not recenter
            // the map.
            selectedMarker = marker
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_business_map_marker_checked))
        }
    }

    private fun showInfoWindow(marker: Marker) {
        // Clearing first keeps at most one popup open.
        view.clearInfoWindow()
        val infoView = View.inflate(view.getContext(), R.layout.infowindow_business_map, null)
        val ivBusinessImg = infoView.findViewById<XCRoundImageView>(R.id.xciv)
        val tvBusinessName = infoView.findViewById<TextView>(R.id.tvBusinessName)
        val tvBusinessAddress = infoView.findViewById<TextView>(R.id.tvBusinessAddress)
        val viewGuide = infoView.findViewById<View>(R.id.viewGuide)
        val ext = marker.extraInfo
        // Without extras, the image and texts keep the layout's defaults.
        if (ext != null) {
            GlideUtils.load(view.getContext(), ivBusinessImg, ext.getString("businessImg"))
            tvBusinessName.text = ext.getString("businessName") ?: ""
            tvBusinessAddress.text = "地址：${ext.getString("businessAddress") ?: ""}"
        }
        viewGuide.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                LogUtils.d("TAG", "地图:" + marker.getPosition().longitude + " " + marker.getPosition().latitude);
                // The coordinate is built longitude first, then latitude, the same order as the
                // log line above.
                val location = MapLocation(marker.getPosition().longitude, marker.getPosition().latitude)
                MapNavigator.showMapChooser(view.getActivity(), location)
            }
        })
        // A negative offset of the icon's bitmap height lifts the popup above the marker icon
        // instead of over it.
        val infoWindow = InfoWindow(infoView, marker.position, -marker.icon.bitmap.height)
        this.view.showInfoWindow(infoWindow)
    }

    fun filterMarkers(keyword: String) {
        // Filtering works only on the cached load; before a successful load there is nothing to
        // show or restore.
        if (businessList == null || businessList.isEmpty()) return
        var foundItems = ArrayList<BusinessWindowListResponseModel.Result.ListBean>()
        for (tmp in businessList) {
            // Case-sensitive substring match; an empty keyword matches every entry, but that case
            // is routed to the show-all path below.
            if (tmp.getCompanyName().contains(keyword)) {
                foundItems.add(tmp)
            }
        }
        // Example: with ten cached entries and a keyword matching two, only those two markers are
        // drawn and the map centers on the first of them in list order; a keyword matching none
        // redraws all ten.
        if (keyword.isNotEmpty()) {
            if (foundItems.isNotEmpty()) {
                if (foundItems != null && foundItems.isNotEmpty()) {
                    view.clearMarkers()
                    val markers = ArrayList<OverlayOptions>()
                    for (item in foundItems) {
                        val bundle = Bundle().apply {
                            putString("businessImg", item.getEnterprisePicture() ?: "")
                            putString("businessName", item.getCompanyName() ?: "")
                            putString("businessAddress", item.getAddress() ?: "")
                        }
                        markers.add(
                            MarkerOptions()
                                .position(LatLng(item.getLatitude(), item.getLongitude()))
                                .extraInfo(bundle)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_business_map_marker))
                        )
                    }
                    view.showMarkers(markers)
                    view.centerMap(LatLng(foundItems[0].getLatitude(), foundItems[0].getLongitude()))
                }
                return
            }
        }
        // Empty keyword or no match: show every business again.
        view.clearMarkers()
        // Redrawn markers are new objects with the normal icon, so the earlier selectedMarker
        // matches none of them.
        val markers = ArrayList<OverlayOptions>()
        for (item in businessList) {
            val bundle = Bundle().apply {
                putString("businessImg", item.getEnterprisePicture() ?: "")
                putString("businessName", item.getCompanyName() ?: "")
                putString("businessAddress", item.getAddress() ?: "")
            }
            markers.add(
                MarkerOptions()
                    .position(LatLng(item.getLatitude(), item.getLongitude()))
                    .extraInfo(bundle)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_business_map_marker))
            )
        }
        // Unlike the match path, this one does not recenter, so the camera stays where it was.
        view.showMarkers(markers)
    }
}
