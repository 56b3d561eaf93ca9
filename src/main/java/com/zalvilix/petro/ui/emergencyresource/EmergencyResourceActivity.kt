/*
 * Lists emergency resource points with pull-to-refresh and load-more, and shows each point's
 * distance from a single Baidu location fix. initView2 builds the list and its child-click
 * actions, starts location, binds the refresh listeners and the map button, and asks for any
 * location permission not yet granted. The first page is not loaded by initData; the location
 * callback calls loadPage(true) whether or not a usable fix arrives. Only GPS, network or offline
 * fixes give the adapter a location. The presenter returns pages through showPage. A granted
 * permission restarts location, which loads page one again.
 */
package com.zalvilix.petro.ui.emergencyresource

import android.Manifest.permission
import android.os.Build
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.EmergencyResourcePointResponseModel
import com.zalvilix.petro.utils.NoDoubleChildClickListener
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import android.view.View
import pub.devrel.easypermissions.EasyPermissions

class EmergencyResourceActivity : BaseTitleActivity<BasePresenter<*>>(),
    ResourcePageView, EasyPermissions.PermissionCallbacks {

    private lateinit var adapter: EmergencyResourceAdapter
    private lateinit var locationClient: LocationClient

    override fun createPresenter() = EmergencyResourceListPresenter(this)

    override fun initData() {
    }

    override fun initView2() {
        setTheme(R.style.ActionSheetStyleIOS7)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        adapter = EmergencyResourceAdapter()
        // Only these two child ids raise child clicks, and they match the branches of the when
        // below.
        adapter.addChildClickViewIds(R.id.viewGuide, R.id.tvSupplyDetail)
        adapter.setOnItemChildClickListener(object : NoDoubleChildClickListener() {
            override fun onItemChildNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.viewGuide -> {
                        val item = this@EmergencyResourceActivity.adapter.getItem(position)
                        // Coordinate takes longitude first, then latitude.
                        com.quick.jsbridge.script.MapNavigator.showMapChooser(activity, com.quick.jsbridge.script.Coordinate(item.longitude, item.latitude))
                    }
                    R.id.tvSupplyDetail -> {
                        EmergencyResourceDetailActivity.launcher.startFromActivity(activity, this@EmergencyResourceActivity.adapter.getItem(position))
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        // Starts locating before the refresh listeners are set; the first list load comes from the
        // location callback.
        initLocation()
        // Pull-to-refresh reloads from the first page, and load-more asks for the next page.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            (presenter as EmergencyResourceListPresenter).loadPage(true)
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener { (presenter as EmergencyResourceListPresenter).loadPage(false) }

        findViewById<View>(R.id.viewGoMap).apply {
            setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    startActivity(Intent(this@EmergencyResourceActivity.context, EmergencyResourceMapActivity::class.java))
                }
            })
        }

        // 6.0以上版本，添加权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only location permissions that are not granted yet are requested, with request code
            // 0. The result reaches onPermissionsGranted or onPermissionsDenied through
            // EasyPermissions in onRequestPermissionsResult.
            val permissions = ArrayList<String>()
            permissions.add(permission.ACCESS_COARSE_LOCATION)
            permissions.add(permission.ACCESS_FINE_LOCATION)

            // 检查权限
            val mPermissionList: MutableList<String> = mutableListOf()
            for (perm in permissions) {
                if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    // 未授权的权限，则加入等待列表
                    mPermissionList.add(perm)
                }
            }
            if (mPermissionList.size > 0) {
                ActivityCompat.requestPermissions(activity, mPermissionList.toTypedArray(), 0)
            }
        }
    }

    private fun initLocation() {
        // initLocation runs again after a permission grant, so any earlier client is stopped
        // before it is replaced.
        if (this::locationClient.isInitialized) locationClient.stop()
        val client = LocationClient(applicationContext)
        locationClient = client
        // The listener holds its own client, so each callback stops or restarts the client it was
        // registered on.
        locationClient.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                when {
                    location == null -> {
                        // A null location triggers another attempt, and the list is not loaded
                        // yet.
                        client.restart()
                    }
                    // Any other location type counts as a failed fix. The list still loads, but
                    // without a location, so distances stay blank.
                    location.locType != BDLocation.TypeGpsLocation &&
                        location.locType != BDLocation.TypeNetWorkLocation &&
                        location.locType != BDLocation.TypeOffLineLocation -> {
                        client.stop()
                        (presenter as EmergencyResourceListPresenter).loadPage(true)
                    }
                    else -> {
                        // After a good fix, the location is stored before loading, so the rows
                        // that are drawn can show distances.
                        client.stop()
                        adapter.setCurrentLocation(location.latitude, location.longitude)
                        (presenter as EmergencyResourceListPresenter).loadPage(true)
                    }
                }
            }
        })
        val option = LocationClientOption().apply {
            openGps = true
            // bd09ll coordinates match the Baidu LatLng and DistanceUtil used in the adapter.
            coorType = "bd09ll"
            locationMode =
                LocationClientOption.LocationMode.Hight_Accuracy // 设置定位模式
            // A scanSpan of 0 asks for a single fix, not periodic updates.
            scanSpan = 0
            setIsNeedAddress(true)
            isNeedNewVersionRgc = true
            isNeedAltitude = true
            setIsNeedLocationDescribe(true)
        }
        // The options must be set before start, and requestLocation asks for the fix once the
        // client is running.
        locationClient.setLocOption(option)
        locationClient.start()
        locationClient.requestLocation()
    }

    override fun showPage(
        list: List<EmergencyResourcePointResponseModel.ResultBean.ListBean>,
        isRefresh: Boolean
    ) {
        // The refresh flag tells ViewBinder whether this page replaces the list or is added to it.
        // layout_empty_data is the layout used for the empty view.
        ViewBinder.handPageListDataWithEmptyView(
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout),
            adapter,
            list,
            isRefresh,
            R.layout.layout_empty_data
        )
    }

    override fun getLayoutId() = R.layout.activity_emergency_resource

    override fun getTitleText() = "应急资源"

    override fun unregisterLoginReceiver() {
        super.unregisterLoginReceiver()
        // locationClient is lateinit, set in initView2, so it must have run before this is called.
        locationClient.stop()
    }

    // ----------------------------------- 位置权限相关 --------------------------------------//
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // On denial the toast is shown and locating is not restarted.
        showToast("定位权限已拒绝!")
        EasyPermissions.somePermissionPermanentlyDenied(this, perms)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // A grant builds a fresh client, so a new fix is taken and page one loads again.
        initLocation()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the system result to EasyPermissions, which calls the grant and deny callbacks
        // above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
