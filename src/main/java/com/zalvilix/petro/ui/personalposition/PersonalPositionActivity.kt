/*
 * Shows a Baidu map with a heat map of member positions, configured from flags in
 * PersonalPositionPresenter and fed by it. initView2 sets up the map, starts a one-shot location
 * request through initLocation, wires the three tab labels and asks for location permissions;
 * initData then has the presenter fetch positions, which come back through showHeatMap. A received
 * fix is stored in the presenter as its center, while the map itself is moved to fixed PConstant
 * coordinates. EasyPermissions turns the system permission result into onPermissionsGranted, which
 * restarts location, or onPermissionsDenied. Teardown of the location client and map view happens
 * in unregisterLoginReceiver.
 */
package com.zalvilix.petro.ui.personalposition

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.HeatMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.constant.PConstant
import com.zalvilix.petrohpl.R
import pub.devrel.easypermissions.EasyPermissions

/**
 * 人员定位
 */
class PersonalPositionActivity : BaseTitleActivity<BasePresenter<*>>(), PersonalPositionView, EasyPermissions.PermissionCallbacks {
    /**
     * Set in initView2 from mapView and used by initLocation, the status listener, showHeatMap and
     * teardown, so all of those depend on initView2 having run first.
     */
    private lateinit var mBaiduMap: BaiduMap
    /**
     * Replaced by a new client each time initLocation runs, so stop calls and teardown act on
     * whichever client was created last.
     */
    private lateinit var locationClient: LocationClient
    /**
     * Nullable so unregisterLoginReceiver can drop it; after that the safe calls in onResume and
     * onPause do nothing.
     */
    private var mapView: MapView? = null

    /**
     * Every later cast of presenter to PersonalPositionPresenter depends on this returning that
     * type.
     */
    override fun createPresenter(): BasePresenter<*> = newPresenter()

    protected fun newPresenter(): PersonalPositionPresenter = PersonalPositionPresenter(this)

    override fun initView2() {
        mapView = findViewById(R.id.mapView)
        // The not-null assertion throws if the layout has no view with R.id.mapView.
        mBaiduMap = mapView!!.map
        mBaiduMap.mapType = 1
        // 设置罗盘开关
        mBaiduMap.uiSettings.isCompassEnabled = (presenter as PersonalPositionPresenter).isCompassEnabled
        // Scale and zoom controls, like the compass, follow presenter flags that start false and
        // can only be changed inside the presenter.
        mapView?.showScaleControl((presenter as PersonalPositionPresenter).isScaleControlEnabled)
        mapView?.showZoomControls((presenter as PersonalPositionPresenter).isZoomControlEnabled)
        // Only the finish event does work, so the presenter's zoom is updated once when a gesture
        // or animation settles, not on each intermediate change.
        mBaiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(status: MapStatus?) {}
            override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {}
            // A null status stores defaultZoom, 17, instead of a real zoom level.
            override fun onMapStatusChangeFinish(status: MapStatus?) {
                (presenter as PersonalPositionPresenter).setZoom(
                    status?.zoom ?: (presenter as PersonalPositionPresenter).defaultZoom
                )
            }

            override fun onMapStatusChange(status: MapStatus?) {}
        })

        //初始化百度地图定位,检查相关权限
        initLocation()

        // Each tab highlights its own label and grays the other two.
        findViewById<TextView>(R.id.tvAll).setOnClickListener {
            selectTabAll(this@PersonalPositionActivity, it)
        }
        findViewById<TextView>(R.id.tvApp).setOnClickListener {
            selectTabApp(this@PersonalPositionActivity, it)
        }
        findViewById<TextView>(R.id.tvInPosition).setOnClickListener {
            selectTabInPosition(this@PersonalPositionActivity, it)
        }

        // Runtime permissions exist only from Android M; on older versions nothing is requested
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val requestPermissions: MutableList<String> = ArrayList()
            val permissionList: MutableList<String> = ArrayList()
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
            // Only permissions not yet granted are collected; if both are already granted the list
            // stays empty and no dialog is shown.
            for (permission in permissionList) {
                if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED
                ) requestPermissions.add(permission)
            }
            if (requestPermissions.size > 0) {
                // Uses request code 0; the answer arrives in onRequestPermissionsResult and is
                // routed through EasyPermissions.
                ActivityCompat.requestPermissions(
                    activity,
                    requestPermissions.toTypedArray(),
                    0
                )
                // The tab listeners are wired above, whatever the permission state.
                return
            }
        }
    }

    /**
     * Colors tvAll with login_title_checked and tvApp and tvInPosition with six_three; the other
     * two selectors follow the same pattern for their own label.
     */
    private fun selectTabAll(activity: PersonalPositionActivity, view: View) {
        activity.findViewById<TextView>(R.id.tvAll)
            .setTextColor(
                ContextCompat.getColor(
                    activity.context,
                    R.color.login_title_checked
                )
            )
        activity.findViewById<TextView>(R.id.tvApp)
            .setTextColor(
                ContextCompat.getColor(
                    activity.context,
                    R.color.six_three
                )
            )
        activity.findViewById<TextView>(R.id.tvInPosition)
            .setTextColor(
                ContextCompat.getColor(
                    activity.context,
                    R.color.six_three
                )
            )
    }

    /**
     * Same as selectTabAll, with tvApp as the highlighted label.
     */
    private fun selectTabApp(activity: PersonalPositionActivity, view: View) {
        activity.findViewById<TextView>(R.id.tvAll)
            .setTextColor(
                ContextCompat.getColor(
                    activity.context,
                    R.color.six_three
                )
            )
        activity.findViewById<TextView>(R.id.tvApp)
            .setTextColor(
                ContextCompat.getColor(
                    activity.context,
                    R.color.login_title_checked
                )
            )
        activity.findViewById<TextView>(R.id.tvInPosition)
            .setTextColor(
                ContextCompat.getColor(
                    activity.context,
                    R.color.six_three
                )
            )
    }

    /**
     * Same pattern, with tvInPosition highlighted.
     */
    private fun selectTabInPosition(activity: PersonalPositionActivity, view: View) {
        activity.findViewById<TextView>(R.id.tvAll)
            .setTextColor(
                ContextCompat.getColor(
                    activity.context,
                    R.color.six_three
                )
            )
        activity.findViewById<TextView>(R.id.tvApp)
            .setTextColor(
                ContextCompat.getColor(
                    activity.context,
                    R.color.six_three
                )
            )
        activity.findViewById<TextView>(R.id.tvInPosition)
            .setTextColor(
                ContextCompat.getColor(
                    activity.context,
                    R.color.login_title_checked
                )
            )
    }

    /**
     * Starts the member position request; its result reaches the map through showHeatMap.
     */
    override fun initData() {
        (presenter as PersonalPositionPresenter).requestMemberPositions()
    }

    //定位方法配置
    private fun initLocation() {
        // Zoom is reset to defaultZoom each time this runs, including the rerun after permissions
        // are granted.
        mBaiduMap.isMyLocationEnabled = true
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo((presenter as PersonalPositionPresenter).defaultZoom))
        // 声明LocationClient类
        locationClient = LocationClient(applicationContext)
        // 注册监听函数
        locationClient.registerLocationListener(object : BDAbstractLocationListener() {
            // A null result restarts the client to try again; a real one stops it, stores the fix
            // as the presenter's center, moves the map to the PConstant point rather than the fix,
            // and marks the location as received.
            override fun onReceiveLocation(bdLocation: BDLocation?) {
                if (bdLocation == null) {
                    locationClient.restart()
                    return
                }
                //如果位置成功获取了，则停掉定位端监听
                locationClient.stop()
                (presenter as PersonalPositionPresenter).setCenter(
                    LatLng(
                        bdLocation.latitude,
                        bdLocation.longitude
                    )
                )
                //    移动到 PConstant 中的固定坐标
                mBaiduMap.animateMapStatus(
                    MapStatusUpdateFactory.newLatLng(
                        LatLng(
                            PConstant.LATITUDE_SHIHUA,
                            PConstant.LONGITUDE_SHIHUA
                        )
                    )
                )
                (presenter as PersonalPositionPresenter).setLocationReceived(true)
            }
        })
        // Options are applied through setLocOption before start, so the first request already uses
        // them.
        val option = LocationClientOption()
        // 设置是否使用gps
        option.openGps = true
        // 设置返回经纬度坐标类型
        // bd09ll：百度经纬度坐标；
        option.coorType = "bd09ll"
        // 设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        // 设置发起定位请求的间隔，单位ms，0代表单次定位
        option.scanSpan = 0
        // 是否需要地址信息
        option.setIsNeedAddress(true)
        // 使用新版本的逆地理编码能力
        option.isNeedNewVersionRgc = true
        // 是否需要海拔高度信息
        option.isNeedAltitude = true
        // 是否需要地址描述
        option.setIsNeedLocationDescribe(true)
        // 设置定位参数
        locationClient.setLocOption(option)

        // 启动定位
        locationClient.start()

        // 异步获取定位结果，结果在 onReceiveLocation 中返回
        locationClient.requestLocation()
    }

    /**
     * Forwarded to the map view only while it exists; after teardown mapView is null and this and
     * onPause reach only the base class.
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
     * Acts as this screen's teardown: stops the latest location client, turns off the my-location
     * layer and destroys the map view before the base class cleans up. It needs initView2 to have
     * set the lateinit fields.
     */
    override fun unregisterLoginReceiver() {
        // 停止定位
        locationClient.stop()
        // 关闭定位图层
        mBaiduMap.isMyLocationEnabled = false
        mapView?.onDestroy()
        mapView = null
        super.unregisterLoginReceiver()
    }

    /**
     * Only a toast is shown; location is not restarted on this path.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        showToast("定位权限已拒绝，无法定位!")
        EasyPermissions.somePermissionPermanentlyDenied(this, perms)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Stops the current client, then runs initLocation again. A new LocationClient replaces
        // the one held in locationClient and starts a fresh request.
        locationClient.stop()
        initLocation()
    }

    /**
     * Handing the result to EasyPermissions is what triggers onPermissionsGranted or
     * onPermissionsDenied for request code 0.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    //展示热图
    override fun showHeatMap(latLngList: ArrayList<LatLng>) {
        // clear removes every overlay, so each call replaces the previous heat map instead of
        // stacking another on top.
        mBaiduMap.clear() //清掉可能附有的之前的覆盖物
        val heatmap: HeatMap? = HeatMap.Builder().data(latLngList).build()
        mBaiduMap.addHeatMap(heatmap)
    }

    override fun getLayoutId(): Int = R.layout.activity_personal_position
    override fun getTitleText(): String = "人员定位"
}
