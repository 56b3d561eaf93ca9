/*
 * Shows a paged list of shuttle-bus cars and opens a detail screen for a tapped car. Refresh,
 * load-more and the first load all call CarListPresenter.loadCars, with true for a fresh first
 * page and false for the next page. Results come back through showCars with that flag, and
 * showCars passes the list and flag to ViewBinder along with the adapter and the refresh layout.
 */
package com.zalvilix.petro.ui.trafictravel

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.madapter.ShuttleBusAdapter
import com.zalvilix.petro.repmodels.CarListResponseModel
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 摆渡车列表
 */
class ShuttleBusActivity : BaseTitleActivity<BasePresenter<*>>(), CarListView {
    /**
     * Assigned in initView2 and read by showCars and the item click, so results must not arrive
     * before initView2 runs.
     */
    private lateinit var mAdapter: ShuttleBusAdapter
    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    override fun getLayoutId(): Int
        = R.layout.layout_custom_list
    override fun getTitleText(): String
        = "摆渡车"

    override fun initView2() {
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        mAdapter = ShuttleBusAdapter()
        mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The whole tapped item is handed to CarShiftDetailActivity, not just an id as in
                // the commuter list.
                CarShiftDetailActivity.launch(activity, mAdapter.getItem(position))
            }
        })
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnRefreshListener { refreshLayout -> onRefresh(refreshLayout) }
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnLoadMoreListener { refreshLayout -> onLoadMore(refreshLayout) }
    }

    private fun onRefresh(it: RefreshLayout) {
        (presenter as CarListPresenter).loadCars(true)
    }

    private fun onLoadMore(it: RefreshLayout) {
        (presenter as CarListPresenter).loadCars(false)
    }

    /**
     * The first load is a refresh, so it starts from a fresh first page.
     */
    override fun initData() {
        (presenter as CarListPresenter).loadCars(true)
    }

    override fun showCars(list: List<CarListResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
        // The refresh path and the load-more path both end here, told apart by isRefresh.
        ViewBinder.handPageListDataWithEmptyView(findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout), mAdapter, list, isRefresh, R.layout.layout_empty_data)
    }

    /**
     * The casts of presenter to CarListPresenter rely on createPresenter returning this.
     */
    protected fun newPresenter(): CarListPresenter {
        return CarListPresenter(this)
    }
}
