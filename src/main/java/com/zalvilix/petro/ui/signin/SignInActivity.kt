/*
 * Shows a Baidu map centred on the device's position and lets the user submit a sign-in from
 * there. initView sets up the map from the presenter's flags, then starts a LocationClient that
 * reports a fix every 5 seconds. Each usable fix writes the place description and coordinates into
 * the presenter, recentres the map on the first fix only, and redraws a single marker.
 * submitSignIn depends on that shared presenter state, so it works only after a fix has arrived.
 * The map view follows the activity's pause and resume, and each resume requests sign status
 * again.
 */
package com.zalvilix.petro.ui.signin

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.utils.LogUtils
import com.zalvilix.petrohpl.R

class SignInActivity : BaseActivity<SignInPresenter>(), SignInView {

    private var mMapView: MapView? = null
    private lateinit var mBaiduMap: BaiduMap
    private lateinit var mLocationClient: LocationClient

    override fun createPresenter(): SignInPresenter = SignInPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_sign_in

    override fun initView() {
        ImmersionBar.with(this).transparentBar().navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true).init()
        mMapView = findViewById(R.id.mapView)
        // mMapView cannot be null here because it was just found, so !! is used. Later code uses
        // ?. because teardown sets it to null.
        mBaiduMap = mMapView!!.map
        //普通地图
        mBaiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        //不显示指南针
        mBaiduMap.uiSettings.isCompassEnabled = presenter.compassEnabled
        //不显示比例尺
        mMapView?.showScaleControl(presenter.scaleControlEnabled)
        //不显示缩放按钮
        mMapView?.showZoomControls(presenter.zoomControlEnabled)
        //监听地图状态变化
        mBaiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(mapStatus: MapStatus?) {

            }

            override fun onMapStatusChangeStart(mapStatus: MapStatus?, i: Int) {

            }

            override fun onMapStatusChange(mapStatus: MapStatus?) {

            }

            // Only the end of a gesture is recorded. A null status falls back to defaultZoom
            // (17.0).
            override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
                //更新地图缩放级别记录
                presenter.currentZoom = mapStatus?.zoom ?: presenter.defaultZoom
            }
        })

        //开启定位图层
        mBaiduMap.isMyLocationEnabled = true
        //更改地图缩放级别
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(presenter.defaultZoom))
        // The client must be assigned before the listener is registered, because the listener
        // calls mLocationClient.restart() on a bad fix.
        mLocationClient = LocationClient(applicationContext)
        //设置定位监听
        mLocationClient.registerLocationListener(object: BDAbstractLocationListener() {
            // Called once per fix, at the 5000 ms scanSpan set below.
            override fun onReceiveLocation(location: BDLocation?) {
                LogUtils.d("定位","====")
                //获取定位信息
                if (location == null || location.locationDescribe.isNullOrEmpty()) {
                    // A missing fix, or one without a place description, is dropped and the client
                    // is restarted. The presenter keeps its previous place and coordinates.
                    mLocationClient.restart()
                    return
                }
                // A longitude of Double.MIN_VALUE is treated as no position and dropped without a
                // restart.
                if (location.longitude == java.lang.Double.MIN_VALUE) return
                //记录签到地点
                presenter.signInPlace = location.locationDescribe ?: "未知区域"
                // myLatLng is null only before the first fix or after teardown resets it. Only
                // then is the zoom reset to 17 and the map animated to the fix. Later fixes only
                // move the marker, so the user's pan and zoom are kept.
                if (presenter.myLatLng == null) {
                    //第一次定位
                    presenter.myLatLng = LatLng(location.latitude, location.longitude)
                    //更新当前缩放级别
                    presenter.currentZoom = presenter.defaultZoom
                    //改变地图缩放比例
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(presenter.defaultZoom))
                    //改变地图中心点
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(presenter.myLatLng))
                } else
                    presenter.myLatLng = LatLng(location.latitude, location.longitude)
                //清除所有覆盖物
                mBaiduMap.clear()
                //构建marker
                val option: OverlayOptions = MarkerOptions()
                    .position(presenter.myLatLng)
                    .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_marker_alarm))
                //设置marker覆盖物
                mBaiduMap.addOverlay(option)
            }
        })
        // Requests a high-accuracy GPS fix with address, newest reverse geocoding, altitude and
        // location description. Coordinates come back in bd09ll.
        val locationOption = LocationClientOption()
        //打开GPS
        locationOption.openGps = true
        //坐标类型
        locationOption.coorType = "bd09ll"
        //高精度定位模式
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        //设置扫描间隔，单位是毫秒
        locationOption.scanSpan = 5000
        //设置是否需要地址信息
        locationOption.setIsNeedAddress(true)
        //设置是否需要最新版本的地址信息
        locationOption.isNeedNewVersionRgc = true
        //获取海拔高度
        locationOption.isNeedAltitude = true
        //设置是否需要位置描述
        locationOption.setIsNeedLocationDescribe(true)
        //设置定位参数
        mLocationClient.setLocOption(locationOption)
        //开始定位
        mLocationClient.start()
        // Asks for a fix right after start.
        mLocationClient.requestLocation()

        // With a fix, this recentres on it at zoom 17. Without one, it restarts locating instead.
        findViewById<ImageView>(R.id.ivResetMyLocation).setOnClickListener {
            if (presenter.myLatLng != null) {
                //更新当前缩放级别
                presenter.currentZoom = presenter.defaultZoom
                //改变地图缩放比例
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(presenter.defaultZoom))
                //改变地图中心点
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(presenter.myLatLng))
            } else
                mLocationClient.restart()
        }

        findViewById<View>(R.id.viewSignRecord).setOnClickListener {
            startActivity(Intent(context, SignInRecordActivity::class.java))
        }

        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            finish()
        }

        // The button is always enabled. The presenter itself refuses to submit before a fix
        // exists.
        findViewById<Button>(R.id.btnSign).setOnClickListener {
            presenter.submitSignIn()
        }
    }

    override fun initData() {

    }

    override fun onPause() {
        mMapView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mMapView?.onResume()
        // Sign status is re-requested on every resume, including the return from the record
        // screen.
        presenter.loadSignRecords()
        super.onResume()
    }

    /**
     * Stops locating, turns off the location layer and destroys the map view. Setting mMapView to
     * null makes the later ?. calls no-ops. Clearing myLatLng makes the next fix count as the
     * first.
     */
    override fun unregisterLoginReceiver() {
        mLocationClient.stop()
        mBaiduMap.isMyLocationEnabled = false
        mMapView?.onDestroy()
        mMapView = null
        presenter.myLatLng = null
        super.unregisterLoginReceiver()
    }
}
