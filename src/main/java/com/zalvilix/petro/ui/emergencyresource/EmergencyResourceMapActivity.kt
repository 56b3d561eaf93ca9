/*
 * Shows emergency resources on a Baidu map: the activity sets up the map, takes a single location
 * fix and gives it to the presenter, which loads data and drives the map back through
 * ResourceMapView calls such as clearMarkers, showMarkers and moveCamera. The presenter also holds
 * the zoom level, which the activity writes after each gesture and reads whenever it moves the
 * camera. Text typed in the search box goes to the presenter's filterMarkers. On API 23 and up,
 * location permissions are requested at startup, and granting them restarts location.
 * mLocationClient is only assigned in startLocation, reached from initView2, so teardown and
 * permission callbacks need initView2 to have run first.
 */
package com.zalvilix.petro.ui.emergencyresource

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

class EmergencyResourceMapActivity : BaseTitleActivity<BasePresenter<*>>(), TextWatcher,
        ResourceMapView, EasyPermissions.PermissionCallbacks {

    /**
     * Set in initView2 and nulled in unregisterLoginReceiver, so later onResume or onPause calls
     * through ?. do nothing instead of touching a destroyed view.
     */
    private var mMapView: MapView? = null
    private lateinit var mBaiduMap: BaiduMap
    /**
     * Replaced on each startLocation call, so it always points at the most recently created
     * client.
     */
    private lateinit var mLocationClient: LocationClient

    override fun createPresenter(): EmergencyResourceMapPresenter {
        return EmergencyResourceMapPresenter(this)
    }

    override fun initView2() {
        setTheme(R.style.ActionSheetStyleIOS7)
        // 地图
        mMapView = findViewById(R.id.mapView)
        mBaiduMap = mMapView!!.map
        // 设置为普通地图
        mBaiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        // 设置是否允许显示指南针
        mBaiduMap.uiSettings.isCompassEnabled = (presenter as EmergencyResourceMapPresenter).loaded
        // 设置是否允许显示比例尺
        mMapView?.showScaleControl((presenter as EmergencyResourceMapPresenter).selected)
        // 设置是否显示缩放按钮
        mMapView?.showZoomControls((presenter as EmergencyResourceMapPresenter).zoomLocked)
        // Returning true marks the click as handled; the presenter decides what selecting a marker
        // shows.
        mBaiduMap.setOnMarkerClickListener {
            (presenter as EmergencyResourceMapPresenter).selectMarker(it)
            true
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo((presenter as EmergencyResourceMapPresenter).defaultZoom))
        // 处理手势缩放级别变化
        mBaiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(mapStatus: MapStatus?) {

            }

            override fun onMapStatusChangeStart(mapStatus: MapStatus?, l: Int) {

            }

            override fun onMapStatusChange(mapStatus: MapStatus?) {

            }

            // Keeps the zoom the user ended on so moveCamera reuses it, falling back to
            // defaultZoom when no status is given.
            override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
                (presenter as EmergencyResourceMapPresenter).zoom =
                        mapStatus?.zoom ?: (presenter as EmergencyResourceMapPresenter).defaultZoom
            }
        })
        mBaiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapPoiClick(poi: MapPoi) {

            }

            // Tapping empty map closes any open info window.
            override fun onMapClick(latLng: LatLng) {
                dismissInfoWindow()
            }
        })
        // 开启定位功能
        startLocation()
        findViewById<View>(R.id.viewQuit2).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                finish()
            }
        })
        // Only afterTextChanged does work; the other two TextWatcher methods are left empty.
        findViewById<EditText>(R.id.etSearchKey).addTextChangedListener(this)
        // 6.0 才用动态权限
        if (Build.VERSION.SDK_INT >= 23) {
            val permissions = arrayListOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            )
            val toAuthorize = arrayListOf<String>()
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    toAuthorize.add(permission)
                }
            }
            // Asks only for the permissions still missing; results come back in
            // onRequestPermissionsResult with request code 0.
            if (toAuthorize.size > 0) {
                ActivityCompat.requestPermissions(activity, toAuthorize.toTypedArray(), 0)
            }
        }
    }

    private fun startLocation() {
        // 开启定位图层
        mBaiduMap.isMyLocationEnabled = true
        // 定位初始化
        mLocationClient = LocationClient(applicationContext)
        // 注册LocationListener监听器
        mLocationClient.registerLocationListener(object : BDAbstractLocationListener() {
            // A null result restarts the client to try again; the first real fix stops it, stores
            // the coordinates in the presenter, then triggers loadData.
            override fun onReceiveLocation(loc: BDLocation?) {
                if (loc == null) {
                    mLocationClient.restart()
                } else {
                    mLocationClient.stop()
                    (presenter as EmergencyResourceMapPresenter).currentLocation = LatLng(loc.latitude, loc.longitude)
                    (presenter as EmergencyResourceMapPresenter).loadData()
                }
            }
        })
        // 通过LocationClientOption设置LocationClient相关参数
        val option = LocationClientOption()
        option.openGps = true // 打开gps
        // The bd09ll coordinate type matches the LatLng values the Baidu map draws with.
        option.coorType = "bd09ll" // 设置坐标类型
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        // A scan span of 0 asks for one location rather than periodic updates, which matches
        // stopping the client after the first fix.
        option.scanSpan = 0
        option.setIsNeedAddress(true) // 设置是否需要地址信息
        option.isNeedAltitude = true // 设置是否需要海拔高度信息
        mLocationClient.locOption = option
        mLocationClient.start()
        mLocationClient.requestLocation()
    }

    /**
     * The map view gets its lifecycle call before the base class runs its own.
     */
    override fun onResume() {
        mMapView?.onResume()
        super.onResume()
    }

    override fun onPause() {
        mMapView?.onPause()
        super.onPause()
    }

    /**
     * Serves as teardown: location stops and the location layer is turned off while the map view
     * still exists, then the view is destroyed and its reference dropped.
     */
    override fun unregisterLoginReceiver() {
        mLocationClient.stop()
        mBaiduMap.isMyLocationEnabled = false
        mMapView?.onDestroy()
        mMapView = null
        super.unregisterLoginReceiver()
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_emergency_resource_map
    }

    override fun getContext(): Context {
        return context
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun getTitleText(): String {
        return "应急资源导航"
    }

    /**
     * Removes every overlay, so showMarkers starts from an empty map.
     */
    override fun clearMarkers() {
        mBaiduMap.clear()
    }

    /**
     * addOverlays returns the overlays in the same order as the options; the first is cast to
     * Marker and selected, so the first option must describe a marker.
     */
    override fun showMarkers(markers: ArrayList<OverlayOptions>) {
        val list = mBaiduMap.addOverlays(markers)
        if (!list.isNullOrEmpty()) {
            (presenter as EmergencyResourceMapPresenter).selectMarker(list[0] as Marker)
        }
    }

    /**
     * Animates to destLoc at the zoom the presenter stores, which keeps the user's last gesture
     * zoom.
     */
    override fun moveCamera(destLoc: LatLng) {
        val builder = MapStatus.Builder()
        builder.target(destLoc).zoom((presenter as EmergencyResourceMapPresenter).zoom)
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    override fun showInfoWindow(mInfoWindow: InfoWindow) {
        mBaiduMap.showInfoWindow(mInfoWindow)
    }

    override fun dismissInfoWindow() {
        mBaiduMap.hideInfoWindow()
    }

    /**
     * Sends the full current text on every edit, including an empty string after clearing, so the
     * presenter can refilter.
     */
    override fun afterTextChanged(s: Editable) {
        val key = s.toString()
        (presenter as EmergencyResourceMapPresenter).filterMarkers(key)
    }

    /**
     * Only a toast is shown; location stays off until permissions are granted.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        showToast("定位权限已拒绝!")
        EasyPermissions.somePermissionPermanentlyDenied(this, perms)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Stops the current client, then calls startLocation again, which replaces
        // mLocationClient with a new client and registers a new listener.
        mLocationClient.stop()
        startLocation()
    }

    /**
     * Passing results on to EasyPermissions is what makes onPermissionsGranted or
     * onPermissionsDenied run.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
