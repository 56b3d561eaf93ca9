/*
 * Shows a Baidu map of hotels with a search box. It sets up the map and its listeners, locates the
 * device once, then asks HotelMapPresenter to load hotels. Search text, marker clicks and zoom
 * changes are forwarded to the presenter, and map taps close the info window. The presenter draws
 * back through the HotelMapView methods at the end, which clear, add and select markers, move the
 * camera and show or hide the info window. Location permission results arrive through
 * EasyPermissions and restart location.
 */
package com.zalvilix.petro.ui.hotelmap

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R
import pub.devrel.easypermissions.EasyPermissions

/**
 * 酒店预订
 */
class HotelMapActivity : BaseTitleActivity<BasePresenter<*>>(), TextWatcher, HotelMapView, EasyPermissions.PermissionCallbacks {

    /**
     * Set to null after onDestroy in unregisterLoginReceiver, so the null-checked forwards in
     * onResume and onPause then do nothing.
     */
    private var mapView: MapView? = null
    private lateinit var mBaiduMap: BaiduMap
    private lateinit var mLocationClient: LocationClient

    override fun createPresenter(): HotelMapPresenter = HotelMapPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_business_map

    override fun getTitleText(): String = "酒店预订"

    override fun initView2() {
        // The quit view closes the screen; NoDoubleClickListener filters repeated taps.
        findViewById<View>(R.id.viewQuit2).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                finish()
            }
        })
        val etSearchKey = findViewById<EditText>(R.id.etSearchKey)
        etSearchKey.hint = "酒店搜索"
        mapView = findViewById(R.id.mapView)
        mBaiduMap = mapView!!.map
        mBaiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        // Compass, scale and zoom controls follow the presenter's isDataLoaded, isMapReady and
        // isLocationReady at this moment only; nothing here updates them later.
        mBaiduMap.uiSettings.isCompassEnabled = (presenter as HotelMapPresenter).isDataLoaded()
        mapView?.showScaleControl((presenter as HotelMapPresenter).isMapReady())
        mapView?.showZoomControls((presenter as HotelMapPresenter).isLocationReady())
        mBaiduMap.setOnMarkerClickListener(object : BaiduMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                (presenter as HotelMapPresenter).selectMarker(marker)
                // Returning true marks the click handled, so selection is left entirely to the
                // presenter.
                return true
            }
        })
        mBaiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChange(mapStatus: MapStatus?) {}

            // Only finished changes report zoom; a null status falls back to 12.
            override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
                (presenter as HotelMapPresenter).setZoom(mapStatus?.zoom ?: 12F)
            }

            override fun onMapStatusChangeStart(mapStatus: MapStatus?) {}

            override fun onMapStatusChangeStart(mapStatus: MapStatus?, i: Int) {}
        })
        mBaiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(latLng: LatLng) {
                // A tap on empty map hides the info window; POI taps are ignored.
                dismissInfoWindow()
            }

            override fun onMapPoiClick(mapPoi: MapPoi) {}
        })
        // Location starts before permissions are checked; if missing ones are later granted,
        // onPermissionsGranted calls startLocation again, which restarts the existing client.
        startLocation()
        etSearchKey.addTextChangedListener(this)
        // Runtime permissions exist from API 23; only ungranted ones are requested, with request
        // code 0, and the answer returns through onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            val permissions = ArrayList<String>()
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            val deniedPermissions = ArrayList<String>()
            permissions.forEach {
                if (ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(it)
                }
            }
            if (deniedPermissions.size > 0) {
                ActivityCompat.requestPermissions(activity, deniedPermissions.toTypedArray(), 0)
            }
        }
    }

    /**
     * 开始定位
     */
    private fun startLocation() {
        mBaiduMap.isMyLocationEnabled = true
        // A repeated call restarts the existing client instead of creating a second client and
        // listener.
        if (::mLocationClient.isInitialized) {
            mLocationClient.restart()
            return
        }
        mLocationClient = LocationClient(applicationContext)
        mLocationClient.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(bdLocation: BDLocation?) {
                // A null fix retries by restarting; a real fix stops the client and triggers one
                // hotel load, without passing the location on.
                if (bdLocation == null) {
                    mLocationClient.restart()
                } else {
                    mLocationClient.stop()
                    (presenter as HotelMapPresenter).loadHotels()
                }
            }
        })
        val option = LocationClientOption()
        option.openGps = true
        // bd09ll asks for Baidu latitude/longitude coordinates matching the map; scanSpan 0 asks
        // for a single fix, not periodic updates.
        option.coorType = "bd09ll"
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        option.scanSpan = 0
        option.setIsNeedAddress(true)
        option.isNeedAltitude = true
        mLocationClient.locOption = option
        mLocationClient.start()
        mLocationClient.requestLocation()
    }

    override fun onResume() {
        // The MapView needs the activity lifecycle forwarded to it.
        mapView?.onResume()
        super.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Every edit sends the full current text, including an empty string after clearing.
     */
    override fun afterTextChanged(s: Editable) {
        (presenter as HotelMapPresenter).filterHotels(s.toString())
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        showToast("定位权限已拒绝!")
        EasyPermissions.somePermissionPermanentlyDenied(this, perms)
    }

    /**
     * startLocation now finds the client initialized and restarts it.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        startLocation()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what invokes onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Stops location and the my-location layer, then destroys the MapView and drops the reference
     * before base cleanup runs.
     */
    override fun unregisterLoginReceiver() {
        mLocationClient.stop()
        mBaiduMap.isMyLocationEnabled = false
        mapView?.onDestroy()
        mapView = null
        super.unregisterLoginReceiver()
    }

    override fun getContext(): Context = context

    override fun getActivity(): Activity = activity

    override fun clearMarkers() {
        // Removes every overlay added to the map.
        mBaiduMap.clear()
    }

    override fun showMarkers(list: ArrayList<OverlayOptions>) {
        // The first added overlay is cast to Marker and selected, so the first option must build a
        // marker; an empty or null result selects nothing.
        val markerList = mBaiduMap.addOverlays(list)
        if (markerList != null && markerList.size > 0) {
            (presenter as HotelMapPresenter).selectMarker(markerList[0] as Marker)
        }
    }

    override fun moveCamera(latLng: LatLng) {
        val builder = MapStatus.Builder()
        // Zoom comes from the presenter's getZoom, whose counterpart setZoom is fed by
        // onMapStatusChangeFinish.
        builder.target(latLng).zoom((presenter as HotelMapPresenter).getZoom())
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    override fun showInfoWindow(mInfoWindow: InfoWindow) {
        mBaiduMap.showInfoWindow(mInfoWindow)
    }

    override fun dismissInfoWindow() {
        mBaiduMap.hideInfoWindow()
    }

    override fun initData() {

    }

}
