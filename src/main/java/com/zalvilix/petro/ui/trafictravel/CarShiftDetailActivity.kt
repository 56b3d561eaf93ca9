/*
 * Shows one vehicle shift received through the intent: its service times, interval and ordered
 * station list. launch stores the shift in the "bean" extra; initData reads it back, formats the
 * times and fills the station adapter. The reverse button is shown only in the type "2" branch and
 * rebuilds the list in the other direction. The forward flag records which order the next reverse
 * click builds, and initData resets it. mAdapter is lateinit, so initView2 must run before
 * initData fills it.
 */
package com.zalvilix.petro.ui.trafictravel

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.madapter.CarShiftStationAdapter
import com.zalvilix.petro.repmodels.CarListResponseModel
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R
import java.io.Serializable

/**
 * 车次详情
 */
class CarShiftDetailActivity : BaseTitleActivity<BasePresenter<*>>(), EnterpriseCarView {
    /**
     * This stays null until initData finds the "bean" extra, and a reverse click does nothing
     * while it is null.
     */
    private var bean: CarListResponseModel.ResultBean.ListBean? = null
    private lateinit var mAdapter: CarShiftStationAdapter
    /**
     * 切换站点方向时使用的方向标记
     */
    private var forward = true

    override fun createPresenter(): TrafficTravelPresenter {
        return TrafficTravelPresenter(this)
    }

    override fun initView2() {
        findViewById<RecyclerView>(R.id.rvShift).layoutManager =
            LinearLayoutManager(context)
        mAdapter = CarShiftStationAdapter()
        findViewById<RecyclerView>(R.id.rvShift).adapter = mAdapter
        findViewById<View>(R.id.viewReverse).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                if (null != bean) {
                    // The local copy shadows the field so that the rest of the click reads one
                    // non-null value.
                    val bean = this@CarShiftDetailActivity.bean!!
                    mAdapter.setList(ArrayList())
                    val stations:MutableList<String?> = ArrayList()
                    // With forward true the list runs end, upLinkSites, start; with forward false
                    // it runs start, downLinkSites, end. For example, start A, end B and
                    // upLinkSites "C;D" give B, C, D, A.
                    stations.add(if (forward) bean.end else bean.start)
                    val sites: String? =
                        if (forward) bean.upLinkSites else bean.downLinkSites
                    if (!sites.isNullOrEmpty()) {
                        // The split does no trimming, so "C;;D" yields an empty station entry
                        // between C and D.
                        val sites2 = sites.split(";")
                        stations.addAll(sites2)
                    }
                    stations.add(if (forward) bean.start else bean.end)
                    mAdapter.setList(stations)
                    // The flag flips after each rebuild, so successive clicks alternate between
                    // the two orders.
                    forward = !forward
                }
            }
        })
    }

    override fun initData() {
        if (intent.hasExtra("bean")) {
            // This runs only when the extra exists; the cast expects the type that launch stores.
            bean = intent.getSerializableExtra("bean") as CarListResponseModel.ResultBean.ListBean
            if (null != bean) {
                var serviceTime: String = bean!!.serviceTime ?: ""
                // A single time is shown as it is. A ";"-separated list becomes space-separated
                // with a line break after every fourth entry, so "a;b;c;d;e" gives " a b c d "
                // followed by the separator and "e ".
                if (serviceTime.contains(";")) {
                    val sb = StringBuilder()
                    sb.append(" ")
                    val times = serviceTime.split(";")
                    val lineSeparator: String = System.getProperty("line.separator") ?: "\n"
                    var count = 0
                    for (i in times.indices) {
                        sb.append(times[i]).append(" ")
                        count++
                        if (count != 0 && count % 4 == 0) {
                            sb.append(lineSeparator)
                        }
                    }
                    // This removes the break added after the last entry when the count is a
                    // multiple of four, so exactly four times end in "d " with no empty line after
                    // them.
                    if (sb.endsWith(lineSeparator)) {
                        sb.replace(
                            sb.length - lineSeparator.length,
                            sb.length, ""
                        )
                    }
                    serviceTime = sb.toString()
                }
                findViewById<TextView>(R.id.tvTime).text = serviceTime
                findViewById<TextView>(R.id.tvInterval).text = bean!!.intervalTime + "分钟/辆"
                // Only types "1" and "2" set the title, logo and stations; any other type keeps
                // the layout defaults and the title from getTitleText.
                if ("1" == bean?.type) {//通勤车
                    setTitle2("通勤车班次详情")
                    findViewById<ImageView>(R.id.ivLogo).setImageResource(
                        R.drawable.ic_commuter_logo
                    )
                    // The reverse control is hidden because this branch builds only one station
                    // order.
                    findViewById<Group>(R.id.groupReverse).visibility = View.GONE
                    //班次站点
                    val stations = ArrayList<String?>()
                    stations.add(bean?.start)
                    // routeSites are placed between start and end; a null or empty value leaves
                    // just the two ends.
                    if (!bean?.routeSites.isNullOrEmpty()) {
                        val sites = bean?.routeSites?.split(";")
                        stations.addAll(sites!!)
                    }
                    stations.add(bean?.end)
                    mAdapter.setList(stations)
                } else if ("2" == bean?.type) {//摆渡车
                    setTitle2("摆渡车详情")
                    findViewById<ImageView>(R.id.ivLogo).setImageResource(
                        R.drawable.ic_shuttle_bus_logo
                    )
                    findViewById<Group>(R.id.groupReverse).visibility = View.VISIBLE
                    // The reset means the first reverse click after this list builds the
                    // upLinkSites order, running from end to start.
                    forward = true
                    //班次站点
                    val stations = ArrayList<String?>()
                    stations.add(bean?.start)
                    // The initial order uses downLinkSites between start and end, the same order a
                    // reverse click builds when forward is false.
                    if (!bean?.downLinkSites.isNullOrEmpty()) {
                        val sites = bean?.downLinkSites?.split(";")
                        stations.addAll(sites!!)
                    }
                    stations.add(bean?.end)
                    mAdapter.setList(stations)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_shift_detail
    }

    override fun getTitleText(): String {
        return "通勤车班次详情"
    }

    companion object {
        /**
         * 跳转到企业班车详情
         */
        fun launch(oldActivity: Activity,
                   bean: CarListResponseModel.ResultBean.ListBean) {
            val intent =
                Intent(oldActivity, CarShiftDetailActivity::class.java)
            // The shift is stored as Serializable under "bean", the key initData checks before
            // reading it back with getSerializableExtra.
            intent.putExtra("bean", bean as Serializable)
            oldActivity.startActivity(intent)
        }
    }

}
