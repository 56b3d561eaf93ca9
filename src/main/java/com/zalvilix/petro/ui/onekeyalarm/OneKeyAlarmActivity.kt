/*
 * Shows a Baidu map for a one-key alarm screen, locates the device once, and lets the user confirm
 * or edit the alarm address, pick an alarm type and submit the alarm through AlarmSubmitPresenter.
 * initView2 sets up the map, the click and keyboard listeners and the location permission request,
 * and initLocation starts a LocationClient. That client's callback writes the coordinates and
 * resolved address into the presenter and into three address views. tvCurrentAddress shows the
 * address while it is read-only, and etAddressDetail takes its place while the user edits it.
 * applyAddressEdit folds an edit back, and a location picked in LocationTargetingActivity or a
 * type picked in the dialog also updates presenter fields.
 */
package com.zalvilix.petro.ui.onekeyalarm

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.madapter.AlarmTypeAdapter
import com.zalvilix.petro.repmodels.DictDataResponseModel
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.SoftKeyBoardListener
import com.zalvilix.petro.utils.SoftKeyboardUtil
import com.zalvilix.petro.widget.MaxLimitRecyclerView
import com.zalvilix.petrohpl.R
import com.luck.picture.lib.tools.ScreenUtils

import pub.devrel.easypermissions.EasyPermissions

/**
 * @fileName:com.zalvilix.petro.ui.onekeyalarm.OneKeyAlarmActivity
 * @description: 一键报警
 */
class OneKeyAlarmActivity : BaseTitleActivity<AlarmSubmitPresenter>(), AlarmTypeView,
    EasyPermissions.PermissionCallbacks {
    /**
     * Nullable because unregisterLoginReceiver sets it to null after destroying it, so calls made
     * through ?. after that do nothing.
     */
    private var mapView: MapView? = null
    /**
     * Assigned in initView2 from mapView, so any use before initView2 runs throws.
     */
    private lateinit var baiduMap: BaiduMap
    /**
     * Replaced on every initLocation call, and the ::locationClient.isInitialized check there
     * guards the first call.
     */
    private lateinit var locationClient: LocationClient

    override fun getLayoutId() = R.layout.activity_one_key_alarm
    override fun getTitleText() = "一键报警"

    /**
     * One instance serves viewChoseAlarmAddress, viewRecord and btnCall, and ButtonClickListener
     * tells them apart by view id.
     */
    private val clickListener = ButtonClickListener()

    override fun initView2() {
        ImmersionBar.with(this)
            .transparentBar()
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .keyboardEnable(true)
            .init()

        mapView = findViewById(R.id.mapView)
        // The !! needs the layout to contain R.id.mapView.
        baiduMap = mapView!!.map
        baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        //设置指南针
        baiduMap.uiSettings.isCompassEnabled = presenter.typesLoaded
        mapView?.showScaleControl(presenter.submitting)
        mapView?.showZoomControls(presenter.typeReady)
        //地图加载监听，设置地图中心在屏幕上的位置
        baiduMap.setOnMapLoadedCallback {
            // Target screen point for the map centre, taken as the middle of the height left after
            // reserving 370dp. For example, a 1080x2340 screen at density 3 gives 370dp = 1110px,
            // so the point is (540, (2340-1110)/2 = 615).
            val point = android.graphics.Point(
                ScreenUtils.getScreenWidth(context) / 2,
                (ScreenUtils.getScreenHeight(context) - ScreenUtils.dip2px(
                    context,
                    370f
                )) / 2
            )
            // targetScreen moves where the map centre sits on screen, so later newLatLng
            // animations put the marker at this point rather than at the screen centre.
            val builder = MapStatus.Builder().targetScreen(point).build()
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder))
        }
        baiduMap.setOnMapStatusChangeListener(
            object : BaiduMap.OnMapStatusChangeListener {
                override fun onMapStatusChangeStart(p0: MapStatus?) {
                }

                override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {
                }

                override fun onMapStatusChange(p0: MapStatus?) {
                }

                override fun onMapStatusChangeFinish(p0: MapStatus?) {
                    // Remembers the zoom after every pan or zoom, and falls back to
                    // presenter.defaultZoom when the status is null.
                    presenter.zoom = p0?.zoom ?: presenter.defaultZoom
                }

            }
        )
        baiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(p0: LatLng?) {
                // Tapping the map commits any address edit that is in progress.
                applyAddressEdit()
            }

            override fun onMapPoiClick(poi: MapPoi?) {
            }

        })
        //定位到当前位置
        initLocation()
        //选点
        findViewById<View>(R.id.viewChoseAlarmAddress).setOnClickListener(clickListener)
        findViewById<View>(R.id.viewRecord).setOnClickListener(clickListener)
        findViewById<View>(R.id.btnCall).setOnClickListener(clickListener)
        //重置到当前位置
        findViewById<ImageView>(R.id.ivResetMyLocation).setOnClickListener(object :
            NoDoubleClickListener() {
            // On API 23 and above, collects whichever location permissions are not granted. It
            // requests them if any are missing, and otherwise locates again at once. Below 23 it
            // relocates directly. A granted request comes back through onRequestPermissionsResult
            // and EasyPermissions to onPermissionsGranted, which calls initLocation.
            override fun onNoDoubleClick(v: View?) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val permissions = arrayListOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        // 申请动态权限
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    val permissionList = arrayListOf<String>()
                    for (s in permissions) {
                        val result = ContextCompat.checkSelfPermission(context, s)
                        //权限未授予，增加到请求列表中
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            permissionList.add(s)
                        }
                    }
                    //判断是否为空
                    if (permissionList.size > 0) {
                        // Request code 0 here belongs to the permission channel and does not
                        // collide with the activity-result request code 0 used for picking an
                        // address.
                        ActivityCompat.requestPermissions(activity, permissionList.toTypedArray(), 0)
                    } else {
                        initLocation()
                    }
                } else {
                    initLocation()
                }
            }

        })
        findViewById<TextView>(R.id.tvChangeCurrentLocation).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // A disabled field means read-only mode. The tap switches to edit mode, opens the
                // keyboard and puts the cursor at the end of the text. A second tap while editing
                // commits the edit instead.
                if (!findViewById<EditText>(R.id.etAddressDetail).isEnabled) {
                    findViewById<TextView>(R.id.tvCurrentAddress).visibility = View.GONE
                    findViewById<EditText>(R.id.etAddressDetail).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.etAddressDetail).isEnabled = true
                    SoftKeyboardUtil.showInput(context, findViewById(R.id.etAddressDetail))
                    findViewById<EditText>(R.id.etAddressDetail).setSelection(
                        findViewById<EditText>(R.id.etAddressDetail).text.length
                    )
                } else {
                    applyAddressEdit()
                }
            }

        })
        findViewById<TextView>(R.id.tvAlarmType).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Commits any pending edit before the alarm-type list is requested.
                applyAddressEdit()
                //加载报警类型
                presenter.loadAlarmTypes()
            }

        })
        findViewById<ConstraintLayout>(R.id.clBottom).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                applyAddressEdit()
            }
        })

        // Hiding the keyboard, for example with the back key, also ends the edit, so the field
        // never stays editable without a keyboard.
        SoftKeyBoardListener.setListener(
            this,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow() {

                }

                override fun keyBoardHide() {
                    applyAddressEdit()
                }
            }
        )
        // Same check at startup. initLocation has already run above, so when permissions are
        // missing the first fix may fail until onPermissionsGranted calls initLocation again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                // 申请动态权限
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            val permissionList = arrayListOf<String>()
            for (s in permissions) {
                val result = ContextCompat.checkSelfPermission(context, s)
                //权限未授予，增加到请求列表中
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(s)
                }
            }
            //判断是否为空
            if (permissionList.size > 0) {
                ActivityCompat.requestPermissions(activity, permissionList.toTypedArray(), 0)
            }
        }
    }

    /**
     * 结束地址的编辑
     */
    private fun applyAddressEdit() {
        // An emptied field is refilled from tvAlarmAddress, so a commit never leaves the detail
        // blank. If the user clears the text and taps the map, both the field and tvCurrentAddress
        // get tvAlarmAddress's text.
        if (findViewById<EditText>(R.id.etAddressDetail).text.toString().isEmpty()) {
            findViewById<EditText>(R.id.etAddressDetail).text =
                Editable.Factory.getInstance()
                    .newEditable(findViewById<TextView>(R.id.tvAlarmAddress).text.toString())
        }
        findViewById<TextView>(R.id.tvCurrentAddress).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvCurrentAddress).text =
            findViewById<EditText>(R.id.etAddressDetail).text.toString()
        if (findViewById<EditText>(R.id.etAddressDetail).isEnabled) {
            findViewById<EditText>(R.id.etAddressDetail).isEnabled = false
        }
        // INVISIBLE keeps the field's layout space, while tvCurrentAddress, hidden with GONE
        // during editing, comes back in its place.
        findViewById<EditText>(R.id.etAddressDetail).visibility = View.INVISIBLE
    }


    /**
     * Starts a fresh one-shot location request. Each call resets the zoom to presenter.defaultZoom
     * and replaces the previous LocationClient.
     */
    private fun initLocation() {
        baiduMap.isMyLocationEnabled = true
        baiduMap.setMapStatus(
            MapStatusUpdateFactory.zoomTo(
                presenter.defaultZoom
            )
        )
        // The old client is stopped first so that two clients never deliver fixes into the same
        // views.
        if (::locationClient.isInitialized) {
            locationClient.stop()
        }
        // The callback captures this local client, so a late result stops or restarts the client
        // that produced it, not a newer replacement.
        val client = LocationClient(this.applicationContext)
        locationClient = client
        //注册监听函数
        locationClient.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(p0: BDLocation?) {
                // A null result restarts the same client and leaves the views and the presenter
                // unchanged.
                if (p0 == null) {
                    //定位结果为空时重启定位
                    client.restart()
                } else {
                    //定位之后立即停止定位,保证只定位一次
                    client.stop()
                    // Current and target positions both start at the fix, and a location picked in
                    // onActivityResult later overwrites only targetLatLng.
                    presenter.currentLatLng = LatLng(p0.latitude, p0.longitude)
                    presenter.targetLatLng = LatLng(
                        p0.latitude,
                        p0.longitude
                    )
                    baiduMap.animateMapStatus(
                        MapStatusUpdateFactory.newLatLng(
                            presenter.currentLatLng
                        )
                    )
                    // Clearing first keeps a single alarm marker on the map.
                    baiduMap.clear()
                    val option = MarkerOptions()
                        .position(presenter.currentLatLng)
                        .icon(
                            BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_marker_alarm)
                        )
                    baiduMap.addOverlay(option)
                    // 定位结果展示
                    val locationDescribe = p0.locationDescribe
                    val addrStr = p0.addrStr
                    // Address fallback order is locationDescribe, then addrStr, then
                    // address.address, then a fixed placeholder. For example, an empty describe
                    // with a non-empty addrStr yields addrStr.
                    var result: String
                    result =
                        if (locationDescribe.isNullOrEmpty()) {
                            if (addrStr.isNullOrEmpty()) {
                                if (null != p0.address && !p0.address.address.isNullOrEmpty()) {
                                    val address = p0.address.address
                                    address
                                } else {
                                    "暂无位置描述"
                                }
                            } else {
                                addrStr
                            }
                        } else {
                            val describe = locationDescribe
                            describe
                        }
                    // Writes the result into all three address views and the presenter and returns
                    // to read-only mode, so any edit in progress is replaced.
                    findViewById<EditText>(R.id.etAddressDetail).text =
                        Editable.Factory.getInstance().newEditable(result)
                    findViewById<TextView>(R.id.tvCurrentAddress).text = result
                    findViewById<EditText>(R.id.etAddressDetail).isEnabled = false
                    findViewById<TextView>(R.id.tvCurrentAddress).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.etAddressDetail).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tvAlarmAddress).text = result
                    presenter.address = result
                    presenter.locationSet = true
                }
            }
        })
        // scanSpan 0 together with stop() in the callback gives one fix per initLocation call.
        val option = LocationClientOption()
        option.openGps = true
        option.locationMode =
            LocationClientOption.LocationMode.Hight_Accuracy //设置定位模式为高精度
        // bd09ll coordinates match the Baidu map, so the fix is placed on the map without
        // conversion.
        option.coorType = "bd09ll" //设置返回经纬度坐标类型为百度经纬度坐标
        option.scanSpan = 0 //设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true) //需要地址信息
        option.isNeedNewVersionRgc =
            true //需要最新版本的地址信息
        option.isNeedAltitude =
            true //需要海拔高度信息
        option.setIsNeedLocationDescribe(true)
        locationClient.locOption = option
        // start() begins the client and requestLocation() asks for the fix that onReceiveLocation
        // receives.
        locationClient.start()
        locationClient.requestLocation()
    }

    //重写生命周期方法
    override fun onResume() {
        // The MapView must receive the activity's lifecycle calls to render and release correctly.
        mapView?.onResume()
        super.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    /**
     * Releases the location client and the map in this base-class hook. Nulling mapView turns the
     * later onResume and onPause forwarding into no-ops.
     */
    override fun unregisterLoginReceiver() {
        //释放资源
        locationClient.stop()
        baiduMap.isMyLocationEnabled = false
        mapView?.onDestroy()
        mapView = null
        super.unregisterLoginReceiver()
    }

    /**
     * The call button stays as the layout sets it until the presenter reports a selected location.
     */
    override fun onLocationSelected() {
        findViewById<Button>(R.id.btnCall).isEnabled = true
    }

    override fun createPresenter(): AlarmSubmitPresenter {
        return AlarmSubmitPresenter(this)
    }

    override fun initData() {

    }

    /**
     * Builds a label array sized by presenter.alarmTypes, fills it from result by index, and shows
     * the labels in a recycler inside a cancelable dialog. An empty result only shows a toast.
     */
    override fun showAlarmTypes(result: List<DictDataResponseModel.ResultBean.ListBean>) {
        if (result.isNotEmpty()) {
            val dialog: AlertDialog
            val array = Array(presenter.alarmTypes.size) { "" }
            val data = result
            for (i in 0 until presenter.alarmTypes.size) {
                array[i] = result[i].dictLabel
            }

            val builder = AlertDialog.Builder(context, R.style.TransparentDialog)
            val view = View.inflate(context, R.layout.dialog_chose_alarm_type, null)
            builder.setView(view)
            builder.setCancelable(true)
            dialog = builder.create()
            dialog.show()
            val mlrvType = view.findViewById<MaxLimitRecyclerView>(R.id.mlrv)
            mlrvType.layoutManager = LinearLayoutManager(context)
            val adapter = AlarmTypeAdapter()
            // The listener gets the dialog, the labels and the data, so a tap can close the dialog
            // and copy that position's values.
            adapter.setOnItemClickListener(AlarmTypeClickListener(dialog, this, array, data))
            adapter.setList(array.asList())
            mlrvType.adapter = adapter
        } else {
            showToast("暂无可选的报警类型")
        }
    }

    /**
     * Positions in labels and list line up because both come from the same indices in
     * showAlarmTypes.
     */
    internal class AlarmTypeClickListener(
        private val dialog: AlertDialog,
        private val activity: OneKeyAlarmActivity,
        private val labels: Array<String>,
        private val list: List<DictDataResponseModel.ResultBean.ListBean>
    ) :
        NoDoubleOnItemClickListener() {
        override fun onNoDoubleItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            dialog.dismiss()
            activity.findViewById<TextView>(R.id.tvAlarmType).text = labels[position]
            // A null dictValue or remark is stored as an empty string.
            activity.presenter.alarmTypeId = list[position].dictValue ?: ""
            activity.presenter.description = list[position].remark ?: ""
        }
    }


    /**
     * Returns the located or picked address, while alarmAddress returns the detail text, which
     * differs once the user has edited it.
     */
    override fun alarmLocation(): String {
        return findViewById<TextView>(R.id.tvAlarmAddress).text.toString()
    }

    override fun alarmAddress(): String {
        return findViewById<EditText>(R.id.etAddressDetail).text.toString()
    }

    override fun activity(): Activity {
        return activity
    }

    /**
     * Click debouncing comes from NoDoubleClickListener, and the id decides the action.
     */
    inner class ButtonClickListener : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            when (v?.id) {
                R.id.viewChoseAlarmAddress -> {
                    // Request code 0 is matched in onActivityResult.
                    this@OneKeyAlarmActivity.startActivityForResult(
                        Intent(
                            this@OneKeyAlarmActivity.context,
                            LocationTargetingActivity::class.java
                        ), 0
                    )
                }
                R.id.viewRecord -> {
                    startActivity(Intent(this@OneKeyAlarmActivity.context, AlarmRecordActivity::class.java))
                }
                R.id.btnCall -> {
                    // Submission is blocked only when the detail text is empty, which can happen
                    // while an edit is still open.
                    if (alarmAddress().isEmpty()) {
                        showToast("详细地址不能为空!")
                    } else {
                        presenter.submitAlarm()
                    }
                }

            }
        }
    }

    /**
     * Handles a location picked in LocationTargetingActivity, and acts only on RESULT_OK with
     * request code 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // The !! assumes that a RESULT_OK answer always carries an Intent.
            val bean = data!!.getParcelableExtra<SearchBean>("bean")
            if (bean != null) {
                presenter.targetLatLng = bean.latLng
                // A null address shows the same placeholder used by the location callback in all
                // three views.
                findViewById<TextView>(R.id.tvAlarmAddress).text = bean.address ?: "暂无位置描述"
                findViewById<EditText>(R.id.etAddressDetail).text =
                    Editable.Factory.getInstance().newEditable(bean.address ?: "暂无位置描述")
                findViewById<TextView>(R.id.tvCurrentAddress).text = bean.address ?: "暂无位置描述"
                findViewById<EditText>(R.id.etAddressDetail).isEnabled = false
                findViewById<TextView>(R.id.tvCurrentAddress).visibility = View.VISIBLE
                findViewById<EditText>(R.id.etAddressDetail).visibility = View.INVISIBLE
                baiduMap.animateMapStatus(
                    MapStatusUpdateFactory.newLatLng(
                        presenter.targetLatLng
                    )
                )
                // Same single-marker redraw as the location callback, but at the picked target.
                baiduMap.clear()
                val option = MarkerOptions()
                    .position(presenter.targetLatLng)
                    .icon(
                        BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_marker_alarm)
                    )
                baiduMap.addOverlay(option)
                // Reapplies the screen target point from the map-loaded callback so the picked
                // position sits above the reserved bottom area.
                val point = android.graphics.Point(
                    ScreenUtils.getScreenWidth(context) / 2,
                    (ScreenUtils.getScreenHeight(context) - ScreenUtils.dip2px(
                        context,
                        370f
                    )) / 2
                )
                val builder = MapStatus.Builder().targetScreen(point).build()
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder))
            }
        }
    }

    /**
     * Shows a toast, and the result of somePermissionPermanentlyDenied is not used.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        showToast("定位权限已拒绝，无法定位!")
        EasyPermissions.somePermissionPermanentlyDenied(this, perms)
    }

    /**
     * Any grant restarts location through a new client.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        initLocation()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which dispatches it to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
