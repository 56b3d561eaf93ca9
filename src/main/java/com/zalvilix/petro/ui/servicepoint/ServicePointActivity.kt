/*
 * Shows service points on a Baidu map next to a list of point types, and is the screen that
 * ServicePointPresenter drives through ServicePointView. initView2 sets up the type list and the
 * map listeners, then starts a one-shot location fix. When the fix arrives, the position goes to
 * the presenter and the presenter is asked to load the types. The view methods below let the
 * presenter fill and clear the map, move the camera and show info windows. Map zoom changes are
 * sent back with setZoom. Teardown in unregisterLoginReceiver stops location and destroys the map
 * view.
 */
package com.zalvilix.petro.ui.servicepoint

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.madapter.ServicePointTypeAdapter
import com.zalvilix.petro.repmodels.DictDataResponseModel
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petrohpl.R

import kotlinx.android.synthetic.main.activity_service_point.*

import pub.devrel.easypermissions.EasyPermissions

class ServicePointActivity : BaseTitleActivity<BasePresenter<*>>(), ServicePointView,
        EasyPermissions.PermissionCallbacks {

    /**
     * Nullable because teardown sets it to null, so the later lifecycle calls made through ?. do
     * nothing after the map is destroyed.
     */
    private var mapView: MapView? = null
    private lateinit var baiduMap: BaiduMap
    /**
     * Replaced with a new client each time initLocation runs; the old one is stopped first.
     */
    private lateinit var locationClient: LocationClient
    private lateinit var typeAdapter: ServicePointTypeAdapter


    override fun getLayoutId(): Int {
        return R.layout.activity_service_point
    }

    override fun getTitleText(): String? {
        return "便民服务点"
    }


    /**
     * Builds the type list before the map. It starts location before checking permissions, and
     * starts it again from onPermissionsGranted if a grant comes later.
     */
    override fun initView2() {
        setTheme(R.style.ActionSheetStyleIOS7)
        //类型列表
        rvType.layoutManager = LinearLayoutManager(context)
        typeAdapter = ServicePointTypeAdapter()
        typeAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Moves the tapped type to the front, then selects it. For [A, B, C] with position
                // 2, the list becomes [C, A, B], and getItem(0) is C, whose label and value become
                // the selection and the keyword.
                val item = typeAdapter.getItem(position)
                typeAdapter.remove(item)
                typeAdapter.addData(0, item)
                typeAdapter.setSelectedType(typeAdapter.getItem(0).dictLabel)
                (presenter as ServicePointPresenter).setKeyword(typeAdapter.getItem(0).dictValue)
            }
        })
        rvType.adapter = typeAdapter
        //地图
        mapView = findViewById(R.id.mapView)
        baiduMap = mapView!!.map
        baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        // These control flags are read from presenter state once, when the view is built; later
        // changes in the presenter do not update them.
        baiduMap.uiSettings.isCompassEnabled = (presenter as ServicePointPresenter).isTypesLoaded()
        mapView?.showScaleControl((presenter as ServicePointPresenter).isMapLoaded())
        mapView?.showZoomControls((presenter as ServicePointPresenter).isReady())
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo((presenter as ServicePointPresenter).getDefaultZoom()))
        baiduMap.setOnMarkerClickListener(object : BaiduMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                (presenter as ServicePointPresenter).onMarkerClick(marker)
                // Returning true marks the click as handled, so only the presenter reacts to it.
                return true
            }
        })
        baiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(status: MapStatus?) {}
            override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {}
            override fun onMapStatusChange(status: MapStatus?) {}
            // The zoom is stored only when a gesture or animation ends; a null status falls back
            // to 12f.
            override fun onMapStatusChangeFinish(status: MapStatus?) {
                (presenter as ServicePointPresenter).setZoom(status?.zoom ?: 12f)
            }
        })
        baiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(point: LatLng) {
                // Tapping empty map closes any open info window.
                hideInfoWindow()
            }

            override fun onMapPoiClick(poi: MapPoi) {
            }
        })
        initLocation()
        // Runtime location permission exists only from Android M. Only the permissions still
        // missing are requested, with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val needPermissions = arrayListOf<String>()
            needPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            needPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            val permissions = ArrayList<String>()
            for (p in needPermissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(p)
                }
            }
            if (permissions.size > 0) {
                ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), 0)
            }
        }
    }

    private fun initLocation() {
        //定位初始化
        baiduMap.isMyLocationEnabled = true
        // Stops the earlier client before replacing it, so a repeated call does not leave two
        // clients reporting.
        if (this::locationClient.isInitialized) {
            locationClient.stop()
        }
        val client = LocationClient(applicationContext)
        locationClient = client
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                // A null result restarts the client to try again instead of passing no position
                // on.
                if (location == null) {
                    client.restart()
                    return
                }
                // Stops after the first valid fix. The position is stored before loadTypes is
                // called, and that call is made only from here.
                client.stop()
                (presenter as ServicePointPresenter).setSelectedPosition(LatLng(location.latitude, location.longitude))
                (presenter as ServicePointPresenter).loadTypes()
            }
        })
        val option = LocationClientOption()
        option.openGps = true
        // Asks for BD-09 latitude/longitude, the coordinate system the Baidu map draws in.
        option.coorType = "bd09ll"
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        // A span of 0 asks for a single fix, not periodic updates.
        option.scanSpan = 0
        option.setIsNeedAddress(true)
        option.isNeedAltitude = true
        locationClient.locOption = option
        locationClient.start()
        locationClient.requestLocation()
    }

    override fun initData() {
    }

    /**
     * Passes the lifecycle to the map view, which needs these calls to pause and resume its
     * rendering.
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
     * Teardown order: stop location updates, turn off the my-location layer, then destroy the map
     * and drop the reference.
     */
    override fun unregisterLoginReceiver() {
        locationClient.stop()
        baiduMap.isMyLocationEnabled = false
        mapView?.onDestroy()
        mapView = null
        super.unregisterLoginReceiver()
    }

    override fun clearMap() {
        baiduMap.clear()
    }

    override fun addOverlays(markers: ArrayList<OverlayOptions>) {
        // Right after the markers are added, the first one is handled as if it had been clicked,
        // so its details show at once. The cast expects marker overlays.
        val overlayList = baiduMap.addOverlays(markers)
        if (!overlayList.isNullOrEmpty()) {
            (presenter as ServicePointPresenter).onMarkerClick(overlayList[0] as Marker)
        }
    }

    /**
     * Uses the presenter's stored zoom, so moving the camera keeps the user's last zoom level.
     */
    override fun animateToPoint(target: LatLng) {
        val builder = MapStatus.Builder()
        builder.target(target).zoom((presenter as ServicePointPresenter).getZoom())
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    override fun moveToLastLocation() {
        val last = (presenter as ServicePointPresenter).getSelectedPosition()
        // Does nothing until a location fix has set the selected position.
        if (last != null) {
            val builder = MapStatus.Builder()
            builder.target(last).zoom((presenter as ServicePointPresenter).getZoom())
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        }
    }

    override fun hideInfoWindow() {
        baiduMap.hideInfoWindow()
    }

    override fun getContext(): Context {
        return context
    }

    override fun showInfoWindow(infoWindow: InfoWindow) {
        baiduMap.showInfoWindow(infoWindow)
    }

    override fun getActivity(): ServicePointActivity {
        return this
    }

    override fun setTypeList(typeList: ArrayList<DictDataResponseModel.ResultBean.ListBean>) {
        // Preselects the first type's label before the list is replaced; an empty list leaves the
        // old selection as it was.
        if (typeList.isNotEmpty()) {
            typeAdapter.setSelectedType(typeList[0].dictLabel)
        }
        typeAdapter.setList(typeList)
    }

    override fun createPresenter(): ServicePointPresenter {
        // Every (presenter as ServicePointPresenter) cast in this class depends on this return
        // type.
        return ServicePointPresenter(this)
    }

    /**
     * If permission is denied, no fix arrives, so the types are never loaded; the user only sees
     * the toast.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        showToast("定位权限已拒绝!")
        EasyPermissions.somePermissionPermanentlyDenied(this, perms)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Starts a fresh location client now that access is allowed.
        initLocation()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
