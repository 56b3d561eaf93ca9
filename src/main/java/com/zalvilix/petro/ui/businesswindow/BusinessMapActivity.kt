/*
 * Shows businesses on a Baidu map with a search box, driving a BusinessMapPresenter that it
 * creates itself and casts back to on each use. initView sets up the map and then starts a
 * one-shot location request. The first non-null fix from that request asks the presenter to load
 * the business list. The presenter answers through the BusinessMapView callbacks clearMarkers,
 * showMarkers, centerMap and the info-window methods, while map clicks, marker taps, settled zoom
 * changes and search text flow back to it. The activity forwards its resume, pause and teardown to
 * the MapView, and teardown stops location before destroying the map.
 */
package com.zalvilix.petro.ui.businesswindow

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
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R
import pub.devrel.easypermissions.EasyPermissions

class BusinessMapActivity : BaseActivity<BasePresenter<*>>(), TextWatcher, BusinessMapView,
    EasyPermissions.PermissionCallbacks {

    /**
     * The presenter comes from newPresenter, so every `presenter as BusinessMapPresenter` cast in this
     * class depends on that type.
     */
    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    override fun getActivity(): Activity {
        return self()
    }

    protected fun newPresenter(): BusinessMapPresenter {
        return BusinessMapPresenter(this)
    }

    fun self(): BusinessMapActivity {
        return this
    }

    /**
     * Both lateinit fields are assigned inside initView, so the permission callbacks and teardown,
     * which use them directly, rely on initView having run first.
     */
    private lateinit var locationClient: LocationClient
    private lateinit var baiduMap: BaiduMap
    /**
     * Nullable so teardown can release it; later ?. calls on it then do nothing.
     */
    private var mapView: MapView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_business_map
    }

    override fun initView() {
        setTheme(R.style.ActionSheetStyleIOS7)
        val bar = ImmersionBar.with(this)
        bar.transparentStatusBar()
        bar.navigationBarColor(R.color.white)
        bar.navigationBarDarkIcon(true)
        bar.init()
        findViewById<View>(R.id.viewQuit).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                finish()
            }
        })
        findViewById<View>(R.id.viewQuit2).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                finish()
            }
        })

        mapView = findViewById(R.id.mapView)
        baiduMap = mapView!!.map
        baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        // The three UI toggles are read from the presenter once here, so later changes in those
        // presenter flags do not update the controls.
        baiduMap.uiSettings.isCompassEnabled = (presenter as BusinessMapPresenter).isMapReady()
        mapView?.showScaleControl((presenter as BusinessMapPresenter).isLocationReady())
        mapView?.showZoomControls((presenter as BusinessMapPresenter).isDataReady())
        baiduMap.setOnMarkerClickListener(object : BaiduMap.OnMarkerClickListener {
            // Returning true marks the tap as handled here after the presenter's selectMarker has
            // received the marker.
            override fun onMarkerClick(marker: Marker): Boolean {
                (presenter as BusinessMapPresenter).selectMarker(marker)
                return true
            }
        })
        // The starting zoom comes from the presenter before any location or markers exist;
        // centerMap later applies the stored zoom level.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo((presenter as BusinessMapPresenter).getDefaultZoom()))
        baiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(p0: MapStatus?) {

            }

            override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {

            }

            // Only the end of a pan or zoom is reported, so setZoomLevel receives the zoom of each
            // settled camera, and centerMap reads its zoom back through getZoomLevel.
            override fun onMapStatusChangeFinish(p0: MapStatus?) {
                // 无状态时按 12 级缩放处理
                (presenter as BusinessMapPresenter).setZoomLevel(p0?.zoom ?: 12.0f)
            }

            override fun onMapStatusChange(p0: MapStatus?) {

            }
        })
        baiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(p0: LatLng) {
                // Tapping empty map hides any open info window; taps on map POIs do nothing.
                clearInfoWindow()
            }

            override fun onMapPoiClick(p0: MapPoi) {

            }
        })

        // Location starts before permissions are checked. If permission is granted later,
        // onPermissionsGranted restarts the existing locationClient.
        initLocation()

        findViewById<EditText>(R.id.etSearchKey).addTextChangedListener(this)

        // Below API 23 no runtime request is made, since permissions are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissionList: MutableList<String> = ArrayList()
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)

            // 只申请尚未授予的定位权限
            val toApplyList: MutableList<String> = ArrayList()

            for (perm in permissionList) {
                if (ContextCompat.checkSelfPermission(context, perm) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    toApplyList.add(perm)
                }
            }

            // If both permissions are already granted nothing is requested, so no grant callback
            // arrives and the location attempt started above is the only one. Request code 0 is
            // passed on to EasyPermissions in onRequestPermissionsResult.
            if (toApplyList.size > 0) {
                ActivityCompat.requestPermissions(activity, toApplyList.toTypedArray(), 0)
            }

        }
    }

    private fun initLocation() {
        baiduMap.isMyLocationEnabled = true

        // 定位初始化
        locationClient = LocationClient(applicationContext)

        // 通过LocationClientOption设置LocationClient相关参数
        val option = LocationClientOption()

        // GPS优先
        option.openGps = true

        // 设置定位模式为高精度
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy

        // 设置返回经纬度坐标类型为 bd09ll：百度经纬度坐标
        option.coorType = "bd09ll"

        // 设置为0，代表单次定位，即仅定位一次
        option.scanSpan = 0

        option.setIsNeedAddress(true)
        option.isNeedAltitude = true

        locationClient.setLocOption(option)
        locationClient.registerLocationListener(object : BDAbstractLocationListener() {
            override
            fun onReceiveLocation(location: BDLocation?) {
                // A null result restarts the client and waits for another callback instead of
                // loading.
                if (null == location) {
                    locationClient.restart()
                    return
                }

                // Stopping after the first usable fix keeps this a one-shot lookup; the fix itself
                // is not passed on, only the signal to load the list.
                locationClient.stop()
                (presenter as BusinessMapPresenter).loadBusinessList()
            }
        })

        locationClient.start()

        locationClient.requestLocation()
    }

    override fun initData() {

    }

    /**
     * The MapView follows the activity lifecycle; its onResume runs before the base class's, and
     * onPause is ordered the same way.
     */
    override fun onResume() {
        mapView?.onResume()
        super.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    /**
     * Teardown lives in this override: location stops, the my-location layer is turned off, and
     * the MapView is destroyed and released before the base class runs.
     */
    override fun unregisterLoginReceiver() {
        locationClient.stop()
        baiduMap.isMyLocationEnabled = false

        mapView?.onDestroy()
        mapView = null

        super.unregisterLoginReceiver()
    }

    override fun getContext(): Context {
        return context
    }

    override fun clearMarkers() {
        baiduMap.clear()
    }

    override fun showMarkers(list: ArrayList<OverlayOptions>) {
        // The first returned overlay is cast to Marker, so lists passed here must start with
        // marker options; a null or empty result selects nothing.
        val result = baiduMap.addOverlays(list)

        if (result != null && !result.isEmpty()) {
            (presenter as BusinessMapPresenter).selectMarker(result[0] as Marker)
        }
    }

    override fun centerMap(latLng: LatLng) {
        val builder = MapStatus.Builder()
        // Recentering uses the presenter's stored zoom rather than a fixed level.
        builder.target(latLng).zoom((presenter as BusinessMapPresenter).getZoomLevel())
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    override fun showInfoWindow(mInfoWindow: InfoWindow) {
        baiduMap.showInfoWindow(mInfoWindow)
    }

    override fun clearInfoWindow() {
        baiduMap.hideInfoWindow()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Every edit, including clearing the field to an empty string, refilters the markers at once
     * with the full current text.
     */
    override fun afterTextChanged(s: Editable) {
        val keyword = s.toString()
        (presenter as BusinessMapPresenter).filterMarkers(keyword)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Shows a toast and then passes the denied permissions to EasyPermissions'
        // permanent-denial check.
        showToast("定位权限已拒绝!")

        EasyPermissions.somePermissionPermanentlyDenied(this, perms)
    }

    /**
     * Restarts the client created in initLocation so a fix can be taken now that access exists;
     * the same listener then loads the list.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        locationClient.stop()
        locationClient.start()
        locationClient.requestLocation()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
