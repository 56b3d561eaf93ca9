/*
 * Shows an inspection route on a Baidu map and replays it with a moving arrow marker. start3
 * passes an entity name and a start and end time in milliseconds as intent extras. initView2 sets
 * up the map and queries the trace service's corrected history track. onHistoryTrackCallback then
 * fills points, draws the dotted polyline, places the marker and starts a background thread. That
 * thread reads points and the volatile carMarker and posts every marker move to mainHandler.
 * Setting carMarker to null is what stops it. The map zoom is read from and written back to the
 * presenter's textSize.
 */
package com.zalvilix.petro.ui.inspect

import android.content.Intent
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.trace.LBSTraceClient
import com.baidu.trace.api.track.AddPointResponse
import com.baidu.trace.api.track.AddPointsResponse
import com.baidu.trace.api.track.ClearCacheTrackResponse
import com.baidu.trace.api.track.DistanceResponse
import com.baidu.trace.api.track.HistoryTrackRequest
import com.baidu.trace.api.track.HistoryTrackResponse
import com.baidu.trace.api.track.LatestPointResponse
import com.baidu.trace.api.track.OnTrackListener
import com.baidu.trace.api.track.QueryCacheTrackResponse
import com.baidu.trace.api.track.SupplementMode
import com.baidu.trace.model.CoordType
import com.baidu.trace.model.ProcessOption
import com.baidu.trace.model.TransportMode
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.utils.LogUtils
import com.zalvilix.petrohpl.R
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.sqrt

class InspectTrackMapActivity : BaseTitleActivity<BasePresenter<*>>(), InspectPageView {

    companion object {
        /**
         * 鹰眼服务ID
         */
        private const val SERVICE_ID = 226702L

        /**
         * Times are in milliseconds; initView2 divides them by 1000. The extra keys must match the
         * ones initView2 reads.
         */
        fun start3(
            oldActivity: Activity,
            entityName: String,
            inspectStartTime: Long,
            inspectEndTime: Long
        ) {
            val intent = Intent(oldActivity, InspectTrackMapActivity::class.java)
            intent.putExtra("entityName", entityName)
            intent.putExtra("inspectStartTime", inspectStartTime)
            intent.putExtra("inspectEndTime", inspectEndTime)
            oldActivity.startActivity(intent)
        }
    }

    /**
     * 地图
     */
    private lateinit var baiduMap: BaiduMap

    /**
     * 轨迹服务客户端
     */
    private lateinit var traceClient: LBSTraceClient

    /**
     * 轨迹覆盖物
     */
    private var polyline: Polyline? = null

    /**
     * 轨迹动画
     */
    @Volatile
    private var carMarker: Marker? = null

    /**
     * 轨迹箭头
     */
    private val roadArrowIcon: BitmapDescriptor =
        BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png")

    /**
     * 轨迹动画
     */
    private val carIcon: BitmapDescriptor =
        BitmapDescriptorFactory.fromResource(R.drawable.ic_arrow_direction2)

    /**
     * 轨迹点集合
     */
    private val points = ArrayList<LatLng>()

    /**
     * Milliseconds the animation thread sleeps between marker steps.
     */
    private val sleepInterval = 80

    /**
     * Length of one marker step, in degrees, along the current segment.
     */
    private val stepSize = 0.0001

    /**
     * The animation runs off the main thread, so every marker change is posted through this
     * handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Every later cast of presenter to TextSizePresenter depends on createPresenter returning this
     * instance.
     */
    protected fun newPresenter() = TextSizePresenter(this)
    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    /**
     * 监听
     */
    private val trackListener: OnTrackListener = object : OnTrackListener() {

        /**
         * 查询实时位置回调接口
         * @param response LatestPointResponse
         */
        override fun onLatestPointCallback(response: LatestPointResponse) {
            super.onLatestPointCallback(response)

            LogUtils.d(tag, "onLatestPointCallback $response")
        }

        /**
         * 查询里程回调接口
         * @param response DistanceResponse
         */
        override fun onDistanceCallback(response: DistanceResponse) {
            super.onDistanceCallback(response)

            LogUtils.d(tag, "onLatestPointCallback $response")
        }

        /**
         * 查询缓存轨迹回调接口
         * @param response QueryCacheTrackResponse?
         */
        override fun onQueryCacheTrackCallback(response: QueryCacheTrackResponse?) {
            super.onQueryCacheTrackCallback(response)

            LogUtils.d(tag, "onQueryCacheTrackCallback $response")
        }

        /**
         * 查询纠偏后历史轨迹回调接口
         * @param response HistoryTrackResponse
         */
        override fun onHistoryTrackCallback(response: HistoryTrackResponse) {
            super.onHistoryTrackCallback(response)

            LogUtils.d(tag, "onHistoryTrackCallback $response")

            // The point list may be null. The LatLng copies below keep the service's point order.
            val list = response.trackPoints

            // A null or empty list only shows a toast, so no overlay is added and no animation
            // starts.
            if (!list.isNullOrEmpty()) {

                val latLngList = ArrayList<LatLng>()

                for (trackPoint in list) {
                    latLngList.add(
                        LatLng(
                            trackPoint.location.latitude,
                            trackPoint.location.longitude
                        )
                    )
                }

                val builder = MapStatus.Builder()
                // Centers the map on the first track point, using the zoom last stored in the
                // presenter's textSize.
                builder.target(latLngList[0]).zoom((presenter as TextSizePresenter).textSize)
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

                val latLngs = latLngList.toList()

                // points is the list the animation thread reads; it is replaced with this
                // response's points.
                points.clear()
                points.addAll(latLngList)

                // polyline must be assigned before the marker below, because segmentAngle reads
                // polyline.points.
                polyline = baiduMap.addOverlay(
                    PolylineOptions()
                        .points(latLngs).width(10)
                        .customTexture(roadArrowIcon)
                        .dottedLine(true)
                ) as Polyline

                // The rotation comes from segmentAngle only when there are two or more points,
                // since segmentAngle(0) throws on a single-point track.
                carMarker = baiduMap.addOverlay(
                    MarkerOptions()
                        .flat(true).anchor(0.5f, 0.5f)
                        .icon(carIcon)
                        .position(latLngs[0])
                        .rotate(if (latLngs.size > 1) segmentAngle(0).toFloat() else 0f)
                ) as Marker

                // The animation needs at least one segment, meaning two points.
                if (latLngs.size > 1) startMarkerAnimation()
            } else {
                showToast("暂无轨迹")
            }
        }

        /**
         * 清除缓存轨迹回调接口
         * @param response ClearCacheTrackResponse?
         */
        override fun onClearCacheTrackCallback(response: ClearCacheTrackResponse?) {
            super.onClearCacheTrackCallback(response)

            LogUtils.d(tag, "onClearCacheTrackCallback $response")
        }

        /**
         * 批量添加轨迹点回调接口
         * @param response AddPointsResponse?
         */
        override fun onAddPointsCallback(response: AddPointsResponse?) {
            super.onAddPointsCallback(response)

            LogUtils.d(tag, "onAddPointsCallback $response")
        }

        /**
         * 添加轨迹点回调接口
         * @param response AddPointResponse?
         */
        override fun onAddPointCallback(response: AddPointResponse?) {
            super.onAddPointCallback(response)

            LogUtils.d(tag, "onAddPointCallback $response")
        }
    }

    /**
     * 实体监听器
     */
    private val locationListener = TraceEntityListener()

    override fun initBeforeContentView() {
        super.initBeforeContentView()

        // Initializes the map SDK in this step, which precedes setting the layout that contains
        // the MapView.
        SDKInitializer.initialize(applicationContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_inspect_track_map
    }

    override fun getTitleText(): String {
        return "巡查轨迹"
    }

    override fun initView2() {

        baiduMap = findViewById<MapView>(R.id.trackMapView).map

        // 普通地图
        baiduMap.mapType = BaiduMap.MAP_TYPE_NORMAL

        // The compass, scale and zoom controls are switched by presenter flags.
        baiduMap.uiSettings.isCompassEnabled = (presenter as TextSizePresenter).isExpanded

        findViewById<MapView>(R.id.trackMapView).showScaleControl((presenter as TextSizePresenter).isVisible)

        findViewById<MapView>(R.id.trackMapView).showZoomControls((presenter as TextSizePresenter).isEnabled)

        // 设置缩放比例
        val builder = MapStatus.Builder()
        builder.zoom((presenter as TextSizePresenter).textSize)
        // Animates to the presenter's textSize zoom. The setMapStatus call right after it then
        // applies zoomTo with defaultTextSize.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo((presenter as TextSizePresenter).defaultTextSize))

        baiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(arg0: MapStatus?) {

            }

            override fun onMapStatusChangeStart(arg0: MapStatus?, arg1: Int) {

            }

            override fun onMapStatusChange(arg0: MapStatus?) {

            }

            // Stores the final zoom in the presenter so the history callback can reuse it; a null
            // status stores 12f.
            override fun onMapStatusChangeFinish(arg0: MapStatus?) {

                (presenter as TextSizePresenter).textSize = arg0?.zoom ?: 12f
            }
        })

        traceClient = LBSTraceClient(context)

        // Missing extras become an empty entity name and zero times.
        val entityName = intent.getStringExtra("entityName") ?: ""
        val inspectStartTime = intent.getLongExtra("inspectStartTime", 0)
        val inspectEndTime = intent.getLongExtra("inspectEndTime", 0)

        // The trace service takes seconds. Integer division truncates, so 5_999 ms becomes 5.
        val startTime = inspectStartTime / 1000
        val endTime = inspectEndTime / 1000

        LogUtils.d(tag, "开始时间：$startTime 结束时间：$endTime")

        // Asks the service to denoise, vacuate and map-match the track for walking, with a radius
        // threshold of 100.
        val processOption = ProcessOption()

        processOption.isNeedDenoise = true
        processOption.isNeedVacuate = true
        processOption.isNeedMapMatch = true
        processOption.radiusThreshold = 100
        processOption.transportMode = TransportMode.walking

        val historyTrackRequest = HistoryTrackRequest()
        // 设置坐标类型
        historyTrackRequest.setCoordTypeOutput(CoordType.bd09ll)

        historyTrackRequest.startTime = startTime
        historyTrackRequest.endTime = endTime
        // Only page 1 is requested, so at most 5000 points come back in one response.
        historyTrackRequest.pageIndex = 1
        historyTrackRequest.pageSize = 5000
        historyTrackRequest.entityName = entityName
        historyTrackRequest.serviceId = SERVICE_ID
        historyTrackRequest.supplementMode = SupplementMode.walking
        historyTrackRequest.processOption = processOption
        // Marks the request as processed so the processOption above is applied to the returned
        // points.
        historyTrackRequest.setProcessed(true)
        traceClient.queryHistoryTrack(historyTrackRequest, trackListener)

    }

    /**
     * Forwards the activity lifecycle to the MapView.
     */
    override fun onResume() {
        findViewById<MapView>(R.id.trackMapView).onResume()
        super.onResume()
    }

    override fun onPause() {
        findViewById<MapView>(R.id.trackMapView).onPause()
        super.onPause()
    }

    /**
     * 计算线段之间的角度
     *
     * @param i 坐标点的位置
     *
     * @throws RuntimeException if i + 1 >= polyline.getPoints().size()
     * @return 返回偏转角度
     */
    private fun segmentAngle(i: Int): Double {
        // i must be below the last index, or the method throws. The points are read from the drawn
        // polyline, not from points.
        return if (i + 1 < polyline!!.points.size) {
            val latLng1 = polyline!!.points[i]
            val latLng2 = polyline!!.points[i + 1]
            bearingBetween(latLng1, latLng2)
        } else {
            throw RuntimeException("index out of bonds")
        }
    }

    /**
     * 计算点point1 到 point2的角度
     *
     * @param a 第一个点
     * @param b 第二个点
     *
     * @return double.表示a,b两点的角度
     */
    private fun bearingBetween(a: LatLng, b: LatLng): Double {
        // 斜率
        val calculateSlope = slopeBetween(a, b)

        // slopeBetween returns MAX_VALUE for equal longitudes. Such a segment points straight up
        // (0) when latitude grows, otherwise straight down (180).
        if (calculateSlope == Double.MAX_VALUE) {
            return if (b.latitude > a.latitude) {
                0.0
            } else {
                180.0
            }
        } else if (calculateSlope == 0.0) {
            return if (b.longitude > a.longitude) {
                -90.0
            } else {
                90.0
            }
        }

        // 第一象限、第二象限
        var offset = 0f
        // For a finite nonzero slope, the result is 180·atan(k)/π − 90, plus 180 when the slope
        // and the latitude change differ in sign. With k = 1 and latitude rising, that is 45 − 90
        // = −45. With k = 1 and both coordinates falling, it is 180 − 45 = 135.
        if (calculateSlope * (b.latitude - a.latitude) < 0) {
            offset = 180f
        }

        return offset + 180 * (atan(calculateSlope) / Math.PI) - 90
    }

    /**
     * 计算两个端点的斜率
     *
     * @param a 第一个点
     * @param b 第二个点
     *
     * @return double.斜率
     */
    private fun slopeBetween(a: LatLng, b: LatLng): Double {
        // 保证分母不为0
        return if (b.longitude == a.longitude) {
            // MAX_VALUE marks a vertical segment. Callers test for it by equality rather than
            // dividing by zero.
            Double.MAX_VALUE
        } else (b.latitude - a.latitude) / (b.longitude - a.longitude)
    }

    /**
     * 获取当前Marker移动沿着x轴的距离
     *
     * @param slope 斜率
     *
     * @return double, marker点依据当前斜率的移动在x上的距离
     */
    private fun offsetDx(slope: Double): Double {
        // For slope k this equals stepSize/√(1+k²). Together with offsetDy, one step is stepSize
        // long. With k = 1, both offsets are about 0.0000707.
        return if (slope == Double.MAX_VALUE || slope == 0.0) {
            stepSize
        } else abs(stepSize * 1 / slope / sqrt(1 + 1 / (slope * slope)))
    }

    /**
     * 获取当前Marker移动沿着y轴的距离
     *
     * @param slope 斜率
     *
     * @return double, marker点依据当前斜率的移动在y上的距离
     */
    private fun offsetDy(slope: Double): Double {
        // Gives stepSize·|k|/√(1+k²), the latitude share of one step. Axis-aligned segments move
        // by the full stepSize.
        return if (slope == Double.MAX_VALUE || slope == 0.0) {
            stepSize
        } else abs(stepSize * slope / sqrt(1 + slope * slope))
    }

    /**
     * 计算点point位于斜率为slope的方向上的直线的b系数，y = kx + b
     *
     * @param slope 斜率
     * @param point 点坐标
     *
     * @return double, 表示计算点point位于斜率为slope的方向上的直线的b系数
     */
    private fun pointIntercept(slope: Double, point: LatLng): Double {
        // b = y - kx
        return point.latitude - slope * point.longitude
    }

    /**
     * 开启轨迹动画
     */
    fun startMarkerAnimation() {
        // A plain thread walks the route and only posts marker changes to the main thread.
        object : Thread() {
            override fun run() {
                // The outer loop replays the whole route from the first point again and again
                // while carMarker is non-null.
                while (carMarker != null) {
                    val total = points.size - 1
                    if (total > 0) {
                        var index = 0
                        var next = 0
                        while (index < total && carMarker != null) {
                            next = index + 1
                            val start = points[index]
                            val end = points[next]
                            // At each segment start the marker is snapped to the start point and
                            // turned toward the end point.
                            mainHandler.post {
                                // The post is skipped once the MapView can no longer be found.
                                if (findViewById<MapView>(R.id.trackMapView) == null) {
                                    return@post
                                }
                                carMarker?.position = start
                                carMarker?.rotate = bearingBetween(start, end).toFloat()
                            }
                            // These step values are signed so that subtracting them below moves
                            // toward end. For example, when start.longitude > end.longitude,
                            // xMoveDistance is positive and longitude decreases.
                            val slope = slopeBetween(start, end)
                            val yInverse = start.latitude > end.latitude
                            val xInverse = start.longitude > end.longitude
                            val intercept = pointIntercept(slope, start)
                            val xMoveDistance = if (xInverse) offsetDx(slope) else -1 * offsetDx(slope)
                            val yMoveDistance = if (yInverse) offsetDy(slope) else -1 * offsetDy(slope)
                            // currentX holds latitude and currentY holds longitude, despite their
                            // names.
                            var currentX = start.latitude
                            var currentY = start.longitude
                            while (carMarker != null) {
                                // Leaves the segment once the current position has passed end in
                                // the direction of travel.
                                if ((currentX > end.latitude != yInverse)
                                    || (currentY > end.longitude != xInverse)) {
                                    break
                                }
                                var nextLatLng: LatLng
                                // On a vertical segment only latitude changes; the position is
                                // taken before the step.
                                if (slope == Double.MAX_VALUE) {
                                    nextLatLng = LatLng(currentX, currentY)
                                    currentX -= yMoveDistance
                                } else if (slope == 0.0) {
                                    // On a horizontal segment only longitude changes.
                                    currentY -= xMoveDistance
                                    nextLatLng = LatLng(currentX, currentY)
                                } else {
                                    // Otherwise the latitude advances, and the longitude comes
                                    // from the line through start, x = (y − b)/k.
                                    nextLatLng = LatLng(currentX, (currentX - intercept) / slope)
                                    currentX -= yMoveDistance
                                }
                                // A computed point at exactly (0, 0) is not posted or waited on.
                                if (nextLatLng.latitude == 0.0 && nextLatLng.longitude == 0.0) {
                                    continue
                                }
                                // A val copy is captured so the posted runnable keeps this step's
                                // point.
                                val finalNextLatLng = nextLatLng
                                mainHandler.post {
                                    if (findViewById<MapView>(R.id.trackMapView) == null) {
                                        return@post
                                    }
                                    carMarker?.run {
                                        position = finalNextLatLng
                                        setPositionWithInfoWindow(finalNextLatLng)
                                    }
                                }
                                // The sleep sets the speed. A vertical segment 0.001 degrees long
                                // takes 10 steps, about 800 ms.
                                try {
                                    Thread.sleep(sleepInterval.toLong())
                                } catch (e: InterruptedException) {
                                    e.printStackTrace()
                                }
                            }
                            // Moves on to the next segment. After the last one, the outer loop
                            // starts over.
                            index = next
                        }
                    }
                }
            }
        }.start()
    }

    /**
     * Clearing carMarker ends the animation thread within one step.
     */
    override fun unregisterLoginReceiver() {
        // Recycles both icons, disables the location layer and destroys the MapView before
        // carMarker is cleared.
        carIcon.recycle()
        roadArrowIcon.recycle()
        baiduMap.isMyLocationEnabled = false
        findViewById<MapView>(R.id.trackMapView).onDestroy()
        carMarker = null
        super.unregisterLoginReceiver()
    }

    /**
     * Nothing to load here; the track query is made in initView2.
     */
    override fun initData() {

    }
}
