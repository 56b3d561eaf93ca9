/*
 * Shows a paged list of hotels in a RecyclerView and lets the user open each one. Pull-to-refresh
 * and load-more call the presenter's loadList with true or false. Results return through
 * showHotelList, which hands the list, the flag and an empty-data layout to ViewBinder. Tapping a
 * row opens its hotelUrl as a web page together with the stored "userBean" JSON. The row's
 * viewGuide button opens a map chooser for the hotel's coordinates, and viewGoMap starts
 * HotelMapActivity.
 */
package com.zalvilix.petro.ui.hotelreservation

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.madapter.HotelReservationAdapter
import com.zalvilix.petro.repmodels.HotelListResponseModel
import com.zalvilix.petro.ui.hotelmap.HotelMapActivity
import com.zalvilix.petro.utils.NoDoubleChildClickListener
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.PageUtils
import com.zalvilix.petro.utils.SharedPrefUtil
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.bean.QuickBean
import com.quick.jsbridge.script.MapNavigator
import com.quick.jsbridge.script.Coordinate as MapPoint
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class HotelReservationActivity : BaseTitleActivity<BasePresenter<*>>(), HotelReservationView {

    /**
     * Created in initView2. The click listeners and showHotelList both read it, so initView2 must
     * have run before any list result arrives.
     */
    private lateinit var adapter: HotelReservationAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_hotel_reservation
    }

    override fun getTitleText(): String {
        return "酒店预订"
    }

    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    /**
     * Returns the concrete type because the casts in initView2 and initData expect a
     * HotelReservationPresenter. Returning any other presenter here would make those casts throw.
     */
    protected fun newPresenter(): HotelReservationPresenter {
        return HotelReservationPresenter(this)
    }

    override fun initView2() {
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        adapter = HotelReservationAdapter()

        adapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The listener's own adapter parameter shadows the field, so the activity's field
                // is named explicitly to get a typed ListBean.
                val item = this@HotelReservationActivity.adapter.getItem(position)
                // Rows without a URL ignore the tap instead of opening an empty page.
                if (item.hotelUrl.isNullOrEmpty()) return

                val bean = QuickBean()
                bean.pageUrl = item.hotelUrl
                // Falls back to "{}" when nothing is stored under "userBean", so the page is
                // always given a JSON object string.
                bean.baseJsonInfo = SharedPrefUtil.getString(context, "userBean", "{}")
                PageUtils.goH5(context, bean)
            }
        })

        // Child clicks reach the listener below only for ids registered here. Without this line,
        // taps on viewGuide would be ignored.
        adapter.addChildClickViewIds(R.id.viewGuide)
        adapter.setOnItemChildClickListener(object : NoDoubleChildClickListener() {
            override fun onItemChildNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = this@HotelReservationActivity.adapter.getItem(position)
                when (view.id) {
                    R.id.viewGuide -> {
                        // The point is built with longitude first and latitude second.
                        MapNavigator.showMapChooser(activity, MapPoint(item.longitude.toDouble(), item.latitude.toDouble()))
                    }
                }
            }
        })

        findViewById<RecyclerView>(R.id.rv).adapter = adapter

        findViewById<View>(R.id.viewGoMap).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                startActivity(Intent(context, HotelMapActivity::class.java))
            }
        })

        // A true flag asks for the first page again, and a false flag asks for the next page.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener { (presenter as HotelReservationPresenter).loadList(true) }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener { (presenter as HotelReservationPresenter).loadList(false) }
    }

    /**
     * The first load is a refresh, so the list starts from the first page.
     */
    override fun initData() {
        (presenter as HotelReservationPresenter).loadList(true)
    }

    override fun showHotelList(list: List<HotelListResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
        // isRefresh is the same flag that was passed to loadList, carried back by the presenter's
        // observer.
        ViewBinder.handPageListDataWithEmptyView(
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout),
                adapter,
                list,
                isRefresh,
                R.layout.layout_empty_data
        )
    }
}
