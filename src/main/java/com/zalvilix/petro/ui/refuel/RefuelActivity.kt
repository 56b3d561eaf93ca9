/*
 * Shows a paged list of refuelling stations and connects clicks and location to the presenter.
 * initView2 sets up the adapter: the guide button opens a map chooser for the row's coordinates,
 * and a row click opens the row's link as an H5 page. Pull-to-refresh, load-more and each location
 * fix call presenter.loadData. Permission results are forwarded to EasyPermissions, and a grant
 * restarts location. The shared locationClient is stopped before it is replaced and again in
 * onDestroy.
 */
package com.zalvilix.petro.ui.refuel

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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.madapter.RefuelAdapter
import com.zalvilix.petro.repmodels.RefuelResponseModel
import com.zalvilix.petro.utils.NoDoubleChildClickListener
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.PageUtils
import com.zalvilix.petro.utils.SharedPrefUtil
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.bean.QuickBean
import com.quick.jsbridge.script.MapNavigator
import com.quick.jsbridge.script.Coordinate as MapPoint
import kotlinx.android.synthetic.main.layout_custom_list.*
import pub.devrel.easypermissions.EasyPermissions

/**
 * Info: 加油加气列表
 */
class RefuelActivity : BaseTitleActivity<RefuelPresenter>(), RefuelView, EasyPermissions.PermissionCallbacks {
    /**
     * Set in initView2 before initLocation runs, so the location listener can pass coordinates to
     * it.
     */
    private lateinit var refuelAdapter: RefuelAdapter//数据适配器
    /**
     * Replaced by each initLocation call; the isInitialized checks keep stop from touching it
     * before its first assignment.
     */
    private lateinit var locationClient: LocationClient

    override fun createPresenter(): RefuelPresenter {
        return RefuelPresenter(this)
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.layout_custom_list
    }

    override fun getTitleText(): String {
        return "加油加气"
    }

    override fun initView2() {
        setTheme(R.style.ActionSheetStyleIOS7)
        rv.layoutManager = LinearLayoutManager(context)
        refuelAdapter = RefuelAdapter()
        // Only views registered here trigger the child click listener below, so the guide button
        // needs this line.
        refuelAdapter.addChildClickViewIds(R.id.viewGuide)
        refuelAdapter.setOnItemChildClickListener(object : NoDoubleChildClickListener() {
            override fun onItemChildNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item: RefuelResponseModel.ResultBean.ListBean = refuelAdapter.getItem(position)
                val lat: Double = if (item.latitude.isNullOrEmpty()) 0.0 else item.latitude.toDouble()
                val lng: Double = if (item.longitude.isNullOrEmpty()) 0.0 else item.longitude.toDouble()
                //调用导航
                MapNavigator.showMapChooser(activity, MapPoint(lng, lat))
            }
        })
        refuelAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adaper: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item: RefuelResponseModel.ResultBean.ListBean = refuelAdapter.getItem(position)
                // Rows with no linkAddress ignore the click.
                if (!item.linkAddress.isNullOrEmpty()) {
                    val quickBean: QuickBean = QuickBean()
                    quickBean.pageUrl = item.linkAddress
                    // Falls back to "{}" when no user JSON has been stored.
                    quickBean.baseJsonInfo = SharedPrefUtil.getString(context, "userBean", "{}")
                    PageUtils.goH5(context, quickBean)
                }
            }
        })
        rv.adapter = refuelAdapter
        // true asks the presenter for a fresh first page, and false asks for the next page.
        smallRefreshLayout.setOnRefreshListener { presenter.loadData(true) }
        smallRefreshLayout.setOnLoadMoreListener { presenter.loadData(false) }
        // Location starts before any permission prompt; when the prompt reports a grant,
        // onPermissionsGranted calls initLocation again.
        initLocation()
        // Runtime permission checks exist only from API 23, so older devices skip the request.
        if (Build.VERSION.SDK_INT >= 23) {
            val permissionList: MutableList<String> = mutableListOf()
            permissionList.add("android.permission.ACCESS_COARSE_LOCATION");
            permissionList.add("android.permission.ACCESS_FINE_LOCATION");
            val needRequestPermissionList: MutableList<String> = mutableListOf()
            for (permission in permissionList) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermissionList.add(permission);
                }
            }
            // Asks only for permissions not yet granted. The result returns through
            // onRequestPermissionsResult under request code 0.
            if (needRequestPermissionList.size > 0) {
                val needArr: Array<String> = needRequestPermissionList.toTypedArray()
                ActivityCompat.requestPermissions(activity, needArr, 0)
            }
        }
    }

    private fun initLocation() {
        // Stops the previous client before a new one replaces it, so two clients do not run at
        // once.
        if (::locationClient.isInitialized) {
            locationClient.stop()
        }
        locationClient = LocationClient(applicationContext)
        locationClient.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                // A null result restarts the client, so it keeps trying until it gets a fix.
                if (location == null) {
                    locationClient.restart()
                    return
                }
                // Stopping after the first fix makes this a single fix. The adapter gets the
                // coordinates before the first page is requested.
                locationClient.stop()
                refuelAdapter.setCurrentLocation(location.latitude, location.longitude)
                presenter.loadData(true)
            }
        })
        val option: LocationClientOption = LocationClientOption()
        option.openGps = true
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)// 可选，设置定位模式，高精度
        option.coorType = "bd09ll"// 可选，设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
        option.scanSpan = 0// 可选，设置发起定位请求的间隔，int类型，单位ms，设置为0代表单次定位
        option.setIsNeedAddress(true)// 可选，设置是否需要地址信息
        option.isNeedNewVersionRgc = true
        option.isNeedAltitude = true
        option.setIsNeedLocationDescribe(true)// 可选，设置是否需要地址描述

        locationClient.locOption = option
        locationClient.start()
        // Asks for a fix right after start.
        locationClient.requestLocation()
    }

    override fun showRefuelList(items: List<RefuelResponseModel.ResultBean.ListBean?>, isRefresh: Boolean) {
        // After a failure or an empty response, the presenter sends an empty list here.
        ViewBinder.handPageListDataWithEmptyView(smallRefreshLayout, refuelAdapter, items, isRefresh, R.layout.layout_empty_data)
    }

    /**
     * EasyPermissions calls this after the forwarding in onRequestPermissionsResult.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        initLocation()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        showToast("定位权限已拒绝!")
        EasyPermissions.somePermissionPermanentlyDenied(this, perms)
    }

    override fun onDestroy() {
        // Guards the case where initLocation never ran.
        if (::locationClient.isInitialized) {
            locationClient.stop()
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forwarding, neither onPermissionsGranted nor onPermissionsDenied would be
        // called.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
