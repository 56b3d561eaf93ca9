/*
 * Shows order services as markers on a map, and lets the user pick one and filter them by typed
 * text; the presenter drives every change to the map. initView configures the map, wires the
 * marker, tap and status listeners and the search box, and starts a location fix; the first
 * non-null fix calls loadServices. The presenter then acts through the view calls: clearMap,
 * addOverlays (which also selects the first marker), animateToLocation and the two info-window
 * calls. The zoom the user settles on is kept on the presenter and reused for each animation. The
 * map view follows the activity's resume and pause, and unregisterLoginReceiver stops location and
 * destroys the map.
 */
package com.zalvilix.petro.ui.orderservice

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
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
import kotlinx.android.synthetic.main.activity_business_map.*
import pub.devrel.easypermissions.EasyPermissions

class OrderServiceMapActivity : BaseActivity<BasePresenter<*>>(), TextWatcher, OrderServiceMapView, EasyPermissions.PermissionCallbacks {
    override fun getLayoutId(): Int = R.layout.activity_business_map

    override fun createPresenter(): OrderServicePresenter = OrderServicePresenter(this)

    override fun initData() {
    }

    override fun initView() {
        setTheme(R.style.ActionSheetStyleIOS7)
        val config = ImmersionBar.with(this)
        config.transparentStatusBar()
        config.navigationBarColor(R.color.white)
        config.navigationBarDarkIcon(true)
        config.init()

        viewQuit.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                finish()
            }
        })
        viewQuit2.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                finish()
            }
        })
        tvTitle.text = "订餐服务"
        etSearchKey.hint = "餐厅搜索"
        // mBaiduMap is taken from the layout's map view here, and it must exist before the
        // listeners below and initLocation use it.
        mBaiduMap = mapView.map
        mBaiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        // The compass reads the presenter's isAllowed flag once; later changes to that flag do not
        // reach the map.
        mBaiduMap.uiSettings.isCompassEnabled = (presenter as OrderServicePresenter).isAllowed
        mMapView?.showScaleControl((presenter as OrderServicePresenter).isRefreshing)
        mMapView?.showZoomControls((presenter as OrderServicePresenter).isSearching)
        mBaiduMap.setOnMarkerClickListener(object : BaiduMap.OnMarkerClickListener {
            // Selection is left to the presenter; returning true reports the click as handled by
            // this listener.
            override fun onMarkerClick(marker: Marker): Boolean {
                (presenter as OrderServicePresenter).selectMarker(marker)
                return true
            }
        })
        mBaiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChange(mapStatus: MapStatus?) {

            }

            override fun onMapStatusChangeStart(mapStatus: MapStatus?) {
            }

            override fun onMapStatusChangeStart(mapStatus: MapStatus?, p1: Int) {
            }

            // Falls back to zoom 12 when the status is null, so the presenter always gets a
            // number. animateToLocation reads it back through zoom.
            override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
                (presenter as OrderServicePresenter).zoom = mapStatus?.zoom ?: 12f
            }
        })
        mBaiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener{
            // Taps on map points of interest are ignored.
            override fun onMapPoiClick(p0: MapPoi) {

            }

            // A tap on plain map closes any open info window, such as one shown after a marker was
            // selected.
            override fun onMapClick(p0: LatLng) {
                hideInfoWindow()
            }
        })
        // From here on, onResume and onPause reach the map view.
        mMapView = mapView
        initLocation()
        // Registered after the map and location setup, so the first filterServices call always
        // finds mBaiduMap set.
        etSearchKey.addTextChangedListener(this)
        //获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissList = ArrayList<String>()
            permissList.add("android.permission.ACCESS_COARSE_LOCATION")
            permissList.add("android.permission.ACCESS_FINE_LOCATION")
            val permissions = ArrayList<String>()
            for (permission in permissList) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager
                        .PERMISSION_GRANTED) {
                    permissions.add(permission)
                }
            }
            // Only missing location permissions are requested, with code 0; if both are granted,
            // nothing is asked.
            if (permissions.size > 0) {
                ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), 0)
            }
        }
    }

    private fun initLocation() {
        // Turns on the map's my-location layer; unregisterLoginReceiver turns it off again.
        mBaiduMap.isMyLocationEnabled = true
        val client = LocationClient(applicationContext)
        mLocationClient = client
        mLocationClient.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                // A null location retries by restarting the client; the first real fix stops the
                // client and has the presenter load services.
                if (location == null) {
                    client.restart()
                } else {
                    client.stop()
                    (presenter as OrderServicePresenter).loadServices()
                }
            }
        })
        // Uses the same options as the list screen: GPS, bd09ll, high accuracy, address and
        // altitude. The stop() in the listener makes each start yield one fix.
        val option = LocationClientOption()
        option.openGps = true
        option.coorType = "bd09ll"
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        option.scanSpan = 0
        option.setIsNeedAddress(true)
        option.isNeedAltitude = true
        mLocationClient.setLocOption(option)
        mLocationClient.start()
        mLocationClient.requestLocation()
    }

    /**
     * Both fields are lateinit: mBaiduMap is set in initView and mLocationClient in initLocation,
     * so neither may be read before initView has run.
     */
    private lateinit var mLocationClient: LocationClient
    private lateinit var mBaiduMap: BaiduMap
    // assigned in initView after the scale and zoom control calls, so those calls are still skipped
    private var mMapView: MapView? = null

    /**
     * The map view is told before the base class; while mMapView is null, these calls do nothing.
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
     * This base-class teardown hook stops location, disables my-location, destroys the map view
     * and drops the reference, so later resume or pause calls skip it. It reads both lateinit
     * fields, so initView must have run.
     */
    override fun unregisterLoginReceiver() {
        mLocationClient.stop()
        mBaiduMap.isMyLocationEnabled = false
        mMapView?.onDestroy()
        mMapView = null
        super.unregisterLoginReceiver()
    }

    /**
     * getActivity returns this activity through getSelf, as the Activity the view contract asks
     * for.
     */
    fun getSelf(): OrderServiceMapActivity = this
    override fun getContext(): Context = context
    override fun getActivity(): Activity = getSelf()
    override fun clearMap() {
        mBaiduMap.clear()
    }

    override fun addOverlays(list: ArrayList<OverlayOptions>) {
        // The first overlay is cast to Marker, so the first option in the list must build a
        // marker. For example, three marker options give three markers and the first is selected;
        // a null or empty result selects nothing.
        val markers = mBaiduMap.addOverlays(list)
        if (!markers.isNullOrEmpty()) {
            (presenter as OrderServicePresenter).selectMarker(markers[0] as Marker)
        }
    }

    override fun animateToLocation(latLng: LatLng) {
        val builder = MapStatus.Builder()
        // The target comes from the caller and the zoom from the presenter: after a pinch that
        // ends at 15, the animation keeps 15, and a null status beforehand leaves 12.
        builder.target(latLng).zoom((presenter as OrderServicePresenter).zoom)
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    override fun showInfoWindow(mInfoWindow: InfoWindow) {
        mBaiduMap.showInfoWindow(mInfoWindow)
    }

    override fun hideInfoWindow() {
        mBaiduMap.hideInfoWindow()
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

    /**
     * Runs on every edit, clearing included, so filterServices can also receive an empty key.
     */
    override fun afterTextChanged(s: Editable) {
        val searchKey = s.toString()
        (presenter as OrderServicePresenter).filterServices(searchKey)
    }

    /**
     * EasyPermissions calls this with the denied permissions; it shows the toast and takes no fix.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        showToast("定位权限已拒绝!")
        EasyPermissions.somePermissionPermanentlyDenied(this, perms)
    }

    /**
     * A grant runs initLocation again, so a fix is taken now that the permission is in place;
     * after a partial grant, both callbacks may run.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        initLocation()
    }

    /**
     * Forwarding the code-0 result is what makes EasyPermissions call the two callbacks above.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //将结果转发给EasyPermission框架去处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
