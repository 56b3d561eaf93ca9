/*
 * Lists nearby order services in a paged pull-to-refresh list, and loads only after the device's
 * position is known. initView sets up the bars, the buttons, the list and the refresh callbacks,
 * starts a location fix and asks for any missing location permission. When a fix arrives,
 * LocationReceiver stores its coordinates on the presenter and starts a refresh, which calls
 * loadNearby; the presenter's results come back through showOrderList. A granted permission starts
 * a fresh fix, and onDestroy stops whatever client is still running.
 */
package com.zalvilix.petro.ui.orderservice

import android.content.Intent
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
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.madapter.OrderServiceAdapter
import com.zalvilix.petro.repmodels.OrderServiceResponseModel
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_order_service.*
import pub.devrel.easypermissions.EasyPermissions

class OrderServiceActivity : BaseActivity<BasePresenter<*>>(), OrderServiceView, EasyPermissions.PermissionCallbacks {
    /**
     * Created in initView, so showOrderList must not run before initView.
     */
    private lateinit var mAdapter: OrderServiceAdapter
    /**
     * Holds the client of the latest fix request; it is null before the first request and after
     * stopLocation.
     */
    private var mLocationClient: LocationClient? = null

    override fun getLayoutId(): Int = R.layout.activity_order_service

    override fun createPresenter(): NearbyOrderServicePresenter = NearbyOrderServicePresenter(this)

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
        viewGoMap.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                startActivity(Intent(context, OrderServiceMapActivity::class.java))
            }
        })
        tvTitle.text = "订餐服务"
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter = OrderServiceAdapter(this)
        rv.adapter = mAdapter
        // Pull-to-refresh calls loadNearby(true) and load-more calls loadNearby(false), both on
        // the presenter from createPresenter, so the casts hold.
        smallRefreshLayout.setOnRefreshListener(OnRefreshListener {
            (presenter as NearbyOrderServicePresenter).loadNearby(true)
        })
        smallRefreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            (presenter as NearbyOrderServicePresenter).loadNearby(false)
        })
        //定位
        requestLocation()
        //获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only permissions not yet granted are requested, with request code 0. If coarse is
            // granted and fine is not, the array has one entry; if both are granted, no request is
            // sent. Before API 23 this block is skipped, since permissions are granted at install.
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
            if (permissions.size > 0) {
                ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), 0)
            }
        }
    }

    /**
     * Each call builds and registers a fresh LocationClient, replacing the previous one. The
     * activity keeps it so it can be stopped on destroy.
     */
    private fun requestLocation() {
        // Stopping first keeps an earlier client from running alongside the new one.
        stopLocation()
        val locationClient = LocationClient(applicationContext)
        val locationListener = LocationReceiver(locationClient, this)
        locationClient.registerLocationListener(locationListener)
        mLocationClient = locationClient
        // Asks for GPS, bd09ll coordinates, high accuracy, address and altitude; because the
        // receiver stops the client after its first non-null fix, each call takes one fix.
        val option = LocationClientOption()
        option.openGps = true
        option.coorType = "bd09ll"
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        option.scanSpan = 0
        option.setIsNeedAddress(true)
        option.isNeedAltitude = true
        locationClient?.setLocOption(option)
        locationClient?.start()
        locationClient?.requestLocation()
    }

    private fun stopLocation() {
        mLocationClient?.stop()
        mLocationClient = null
    }

    override fun onDestroy() {
        stopLocation()
        super.onDestroy()
    }

    /**
     * Hands ViewBinder the refresh layout, the adapter, the list, the isRefresh flag and the
     * empty-data layout; ViewBinder decides how pages are merged.
     */
    override fun showOrderList(list: List<OrderServiceResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
        ViewBinder.handPageListDataWithEmptyView(smallRefreshLayout, mAdapter, list, isRefresh, R.layout.layout_empty_data)
    }

    /**
     * Nested rather than inner, so it holds the activity and its own client explicitly; stop and
     * restart act on the client it was built with, even after mLocationClient is replaced.
     */
    class LocationReceiver(private val client: LocationClient, private val activity: OrderServiceActivity) : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            // A null location restarts the client to try again. A real fix stops it and stores
            // longitude and latitude on the presenter, and then autoRefresh(0) fires the refresh
            // listener at once, so the first loadNearby(true) runs with those coordinates.
            if (location == null) {
                client.restart()
            } else {
                client.stop()
                (activity.presenter as NearbyOrderServicePresenter).longitude = location.longitude
                (activity.presenter as NearbyOrderServicePresenter).latitude = location.latitude
                activity.smallRefreshLayout.autoRefresh(0)
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        showToast("定位权限已拒绝!")
        EasyPermissions.somePermissionPermanentlyDenied(this, perms)
    }

    /**
     * Also runs beside onPermissionsDenied when only one of the two permissions is granted; either
     * way it starts a fresh fix.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        requestLocation()
    }

    /**
     * Forwarding turns the code-0 result into onPermissionsGranted or onPermissionsDenied; without
     * it, neither callback runs.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //将结果转发给EasyPermission框架去处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
