/*
 * Lets the user pick an alarm location on a Baidu map and hands it back to the calling screen.
 * initView sets up the map, a location request, a nearby POI search and a keyword suggestion
 * search. The first usable location fix seeds the presenter's current, target and selected
 * locations and starts a nearby search; its results and the keyword suggestions both fill one list
 * adapter. Tapping a list item moves the marker and stores that item as the pending choice, which
 * the confirm button returns as the "bean" extra. The presenter holds the state shared between
 * these callbacks, and unregisterLoginReceiver releases the map, location client and search
 * objects.
 */
package com.zalvilix.petro.ui.onekeyalarm

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.madapter.LocationTargetingAdapter
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.SoftKeyboardUtil
import com.zalvilix.petrohpl.R
import com.luck.picture.lib.tools.ScreenUtils
import kotlinx.android.synthetic.main.activity_location_targeting.*
import pub.devrel.easypermissions.EasyPermissions

class LocationTargetingActivity : BaseActivity<AlarmLocationPresenter>(), TextWatcher,
    AlarmLocationView, EasyPermissions.PermissionCallbacks {
    /**
     * newPresenter builds the AlarmLocationPresenter used by this screen.
     */
    override fun createPresenter(): AlarmLocationPresenter = newPresenter()

    override fun initBeforeContentView() {
        super.initBeforeContentView()
        // The map SDK is initialised in this hook, which the base class names as running before
        // the content view, so the MapView in the layout can be created.
        SDKInitializer.initialize(this@LocationTargetingActivity)
    }

    override fun initData() {}

    override fun getLayoutId(): Int = R.layout.activity_location_targeting

    override fun initView() {
        ImmersionBar.with(this).transparentBar().navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true).keyboardEnable(true).init()

        adapter = LocationTargetingAdapter()
        // Choosing a row makes it the target: the adapter highlights it, the map animates there,
        // all overlays are replaced by a single marker, and the row becomes the pending choice
        // that confirm returns. Each row must carry a latLng, because the !! calls throw
        // otherwise.
        adapter.setOnItemClickListener { _, _, position ->
            presenter.apply {
                SoftKeyboardUtil.hideSoftKeyboard(activity)
                adapter.getItem(position).let {
                    setTargetLatLng(it.latLng!!)
                    adapter.setTargetLocation(getTargetLatLng(), it.name)
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(getTargetLatLng()))
                    baiduMap.clear()
                    baiduMap.addOverlay(MarkerOptions().position(getTargetLatLng()).apply {
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_alarm))
                    })
                    // 将地图中心点对齐到屏幕底部 290dp 以上区域的中心
                    baiduMap.setMapStatus(
                        MapStatusUpdateFactory.newMapStatus(
                            MapStatus.Builder().targetScreen(
                                Point(
                                    ScreenUtils.getScreenWidth(context) / 2,
                                    (ScreenUtils.getScreenHeight(context) - ScreenUtils.dip2px(
                                        context, 290F
                                    )) / 2
                                )
                            ).build()
                        )
                    )
                    // Only the pending search is updated here; the selected search, which is the
                    // device's own location, stays as it was.
                    setPendingSearch(SearchBean(it.name, it.address, it.latLng!!))
                }
            }
        }
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter

        mapView = findViewById(R.id.mapView)
        // 获取地图控制器
        baiduMap = mapView!!.map
        // 设置地图模式为普通模式
        baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL
        // These three map controls follow presenter flags read once at setup, so later changes to
        // the flags have no effect on them.
        baiduMap.uiSettings.isCompassEnabled = presenter.isLocationReady
        mapView?.showScaleControl(presenter.isMapReady)
        mapView?.showZoomControls(presenter.isCameraMoving)
        // The map is centred on the area above the bottom 290dp. For example, on a 1080×2340 px
        // screen with density 3, dip2px gives 870, so the target point is (540, (2340 − 870) / 2 =
        // 735).
        baiduMap.setOnMapLoadedCallback {
            // 将地图中心点对齐到屏幕底部 290dp 以上区域的中心
            baiduMap.setMapStatus(
                MapStatusUpdateFactory.newMapStatus(
                    MapStatus.Builder().targetScreen(
                        Point(
                            ScreenUtils.getScreenWidth(context) / 2,
                            (ScreenUtils.getScreenHeight(context) - ScreenUtils.dip2px(
                                context, 290F
                            )) / 2
                        )
                    ).build()
                )
            )
        }
        baiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(status: MapStatus?) {}

            override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {}

            // The last zoom level is kept in the presenter.
            override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
                // Falls back to defaultZoom when the status is null.
                presenter.zoom = mapStatus?.zoom ?: presenter.defaultZoom
            }

            override fun onMapStatusChange(status: MapStatus?) {}
        })

        // The location request starts before the search objects below are created. Its listener
        // uses poiSearch only when a fix arrives, which is asynchronous.
        startLocation()

        poiSearch = PoiSearch.newInstance()
        poiSearch.setOnGetPoiSearchResultListener(object :
            OnGetPoiSearchResultListener {
            // Builds the list with the device location first, when one is selected, followed by
            // the returned POIs. If no pending choice exists yet, the device location becomes both
            // the highlighted target and the pending choice, so confirm works without a tap.
            // setList replaces the whole list each time.
            override fun onGetPoiResult(result: PoiResult) {
                val list = arrayListOf<SearchBean>()
                presenter.apply {
                    result.run {
                        getSelectedSearch()?.let {
                            list.add(it)
                            adapter.setMyLocation(it.latLng!!, it.name)
                            getPendingSearch().let { search ->
                                if (search != null) {
                                    adapter.setTargetLocation(search.latLng, search.name)
                                } else {
                                    adapter.setTargetLocation(it.latLng!!, it.name)
                                    setPendingSearch(getSelectedSearch())
                                }
                            }
                        }
                        getAllPoi()?.run {
                            forEach {
                                list.add(SearchBean(it.name, it.address, it.location))
                            }
                        }
                        adapter.setList(list)
                    }
                }
            }

            override fun onGetPoiDetailResult(result: PoiDetailResult?) {}

            override fun onGetPoiDetailResult(result: PoiDetailSearchResult?) {}

            override fun onGetPoiIndoorResult(result: PoiIndoorResult) {}
        })

        // 初始化搜索模块，注册搜索事件监听
        suggestionSearch = SuggestionSearch.newInstance()
        // 创建建议搜索的监听类
        suggestionSearch
            .setOnGetSuggestionResultListener { result ->
                this@LocationTargetingActivity.onSuggestionResult(
                    this@LocationTargetingActivity, result
                )
            }

        // The activity is its own TextWatcher; see afterTextChanged for the debounce.
        etSearchKey.addTextChangedListener(this@LocationTargetingActivity)
        btnCancel.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                finish()
            }
        })
        btnConfirm.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                // The cast requires SearchBean to implement Parcelable. With no pending choice, a
                // toast is shown and the screen stays open.
                presenter.getPendingSearch()?.run {
                    setResult(
                        RESULT_OK, Intent().putExtra("bean", this as Parcelable)
                    )
                    finish()
                } ?: let {
                    showToast("请选择报警位置!")
                }  // 报警位置
            }
        })
        viewClearSearch.setOnClickListener(object : NoDoubleClickListener() {  // 清空搜索框
            override fun onNoDoubleClick(view: View?) {
                // Setting empty text fires afterTextChanged, which hides the clear button and
                // re-runs the nearby search.
                etSearchKey.text = Editable.Factory.getInstance().newEditable("")
            }
        })
        //android 6.0以上动态权限适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissionList = mutableListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION, //粗略定位权限
                Manifest.permission.ACCESS_FINE_LOCATION// 精确

            )
            // Only the permissions not yet granted are requested, with request code 0. If both are
            // already granted, nothing is requested.
            val requestList = mutableListOf<String>()
            for (p in permissionList) {
                val hasPerm =
                    ContextCompat.checkSelfPermission(context, p)
                if (hasPerm != PackageManager.PERMISSION_GRANTED) {
                    requestList.add(p)
                }
            }
            if (requestList.size > 0) {
                val permissions = requestList.toTypedArray()
                ActivityCompat.requestPermissions(activity, permissions, 0)
            }
        }
    }

    /**
     * Replaced on each startLocation call. It must be initialised before teardown, because
     * unregisterLoginReceiver calls stop on it unguarded.
     */
    private lateinit var locationClient: LocationClient

    /**
     * Rows without a point are dropped. A null or empty suggestion list clears the adapter instead
     * of leaving stale rows.
     */
    private fun onSuggestionResult(
        activity: LocationTargetingActivity, result: SuggestionResult
    ) {
        result.run {
            allSuggestions?.takeIf { it.isNotEmpty() }?.run {
                val list = arrayListOf<SearchBean>()
                forEach { if (it.pt != null) list.add(SearchBean(it.key, it.address, it.pt)) }
                activity.adapter.setList(list)
            } ?: let { activity.adapter.setList(mutableListOf()) }
        }
    }

    private fun startLocation() {
        baiduMap.isMyLocationEnabled = true
        // 设置缩放级别
        baiduMap.setMapStatus(
            MapStatusUpdateFactory.zoomTo(presenter.defaultZoom)
        )
        // A second call, such as after the permission grant, stops the old client before creating
        // a new one, so two listeners never run at once.
        if (::locationClient.isInitialized) locationClient.stop()
        locationClient = LocationClient(applicationContext)
        locationClient.registerLocationListener(object : BDAbstractLocationListener() {
            // A null location, or one without a location description, restarts the client, so it
            // keeps retrying until it gets a described fix. Once a described fix arrives the
            // client stops; if the presenter is already searching, the fix is ignored. Otherwise
            // the current and target locations are both set to the fix, and the city is stored for
            // later use in suggestion search.
            override fun onReceiveLocation(location: BDLocation?) {
                location?.let {
                    if (it.locationDescribe.isNullOrEmpty()) locationClient.restart()
                    else {
                        locationClient.stop()
                        if (presenter.isSearching) return
                        presenter.apply {
                            setCurrentLatLng((LatLng(it.latitude, it.longitude)))
                            setTargetLatLng(LatLng(it.latitude, it.longitude))
                            baiduMap.animateMapStatus(
                                MapStatusUpdateFactory.newLatLng(
                                    getCurrentLatLng()
                                )
                            )
                            baiduMap.clear()
                            baiduMap.addOverlay(MarkerOptions().apply {
                                position(getCurrentLatLng())
                                icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_alarm))
                            })
                            setAddress(it.city)
                            // The selected search is set only when a non-empty address string
                            // exists. Otherwise onGetPoiResult lists POIs without a
                            // device-location row.
                            it.addrStr?.takeIf { addressStr -> addressStr.isNotEmpty() }?.run {
                                setSelectedSearch(
                                    SearchBean(
                                        it.addrStr, it.locationDescribe, getCurrentLatLng()
                                    )
                                )
                            }
                            // Marks a search as in progress, so any later fix returns early at the
                            // isSearching check above.
                            setSearching(true)
                            // The first page of up to 10 results within 5000 m. The text-cleared
                            // search in afterTextChanged uses 10000 m instead.
                            poiSearch.searchNearby(
                                PoiNearbySearchOption().scope(2)
                                    .location(getCurrentLatLng()).keyword(
                                        "公司企业"
                                    ).pageNum(0).pageCapacity(10).radius(5000).radiusLimit(false)
                            )
                        }
                    }
                } ?: let { locationClient.restart() }
            }
        })
        val option = LocationClientOption()
        option.openGps = true // 打开gps
        // bd09ll coordinates match those the Baidu map draws with, so the fix can be passed to the
        // map directly.
        option.coorType = "bd09ll" // 设置坐标类型
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        // A scan span of 0 asks for a one-off fix instead of periodic updates; retries come from
        // restart in the listener.
        option.scanSpan = 0
        option.setIsNeedAddress(true)
        option.isNeedNewVersionRgc = true
        option.isNeedAltitude = true
        // Required because the listener treats a fix without a location description as unusable.
        option.setIsNeedLocationDescribe(true)
        locationClient.locOption = option
        locationClient.start()
        locationClient.requestLocation()
    }

    private var mapView: MapView? = null
    /**
     * Runs searchRunnable on the main thread for the typing debounce.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val searchRunnable = Runnable {
        requestSuggestion(this)
    }

    /**
     * MapView needs the activity's resume and pause forwarded to it.
     */
    override fun onResume() {
        mapView?.onResume()
        super.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun unregisterLoginReceiver() {
        // The pending suggestion request is removed first, so it cannot fire against search
        // objects destroyed below.
        handler.removeCallbacks(searchRunnable)
        locationClient.stop()
        baiduMap.isMyLocationEnabled = false
        mapView?.onDestroy()
        mapView = null
        poiSearch.destroy()
        // 释放建议搜索模块
        suggestionSearch.destroy()
        super.unregisterLoginReceiver()
    }

    private lateinit var baiduMap: BaiduMap
    private lateinit var suggestionSearch: SuggestionSearch
    private lateinit var poiSearch: PoiSearch

    protected fun newPresenter(): AlarmLocationPresenter = AlarmLocationPresenter(this)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Debounces typing: each change cancels the queued request and, if the text is non-empty,
     * queues a new one 500 ms later. For example, typing "a" then "b" 200 ms apart sends one
     * suggestion request, 500 ms after the "b". Empty text reruns the nearby search around the
     * current location, but only if a selected search exists.
     */
    override fun afterTextChanged(s: Editable) {
        val str = s.toString()
        groupClearSearch.visibility = if (str.isNotEmpty()) View.VISIBLE else View.GONE
        handler.removeCallbacks(searchRunnable)
        if (str.isNotEmpty()) handler.postDelayed(searchRunnable, 500) else {
            presenter.apply {
                getSelectedSearch()?.let {
                    poiSearch.searchNearby(
                        PoiNearbySearchOption().scope(2)
                            .location(getCurrentLatLng()).keyword(
                                "公司企业"
                            ).pageNum(0).pageCapacity(10).radius(10000).radiusLimit(false)
                    )
                }

            }
        }
    }

    private lateinit var adapter: LocationTargetingAdapter

    /**
     * Suggestions are limited to the city stored from the location fix by citylimit(true). The
     * typed text is also passed to the adapter as its keyword.
     */
    private fun requestSuggestion(activity: LocationTargetingActivity) {
        activity.adapter.setKeyword(etSearchKey.text.toString())
        activity.suggestionSearch.requestSuggestion(
            SuggestionSearchOption().city(presenter.getAddress())
                .keyword(etSearchKey.text.toString()).citylimit(true)
        )
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        showToast("定位权限已拒绝，无法定位!")
        EasyPermissions.somePermissionPermanentlyDenied(this, perms)
    }

    /**
     * Called through EasyPermissions after a grant; it restarts location now that access is
     * allowed.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        startLocation()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the raw result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
