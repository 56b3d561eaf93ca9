/*
 * Shows a paged list of commuter entries and opens the shift screen for a tapped entry.
 * Pull-to-refresh, load-more and the first load in initData all call CommuterPresenter.loadList,
 * with true for a fresh first page and false for the next page. The presenter answers through
 * showCommuters with the same flag, and showCommuters hands the list and flag to ViewBinder along
 * with the adapter and the refresh layout.
 */
package com.zalvilix.petro.ui.trafictravel

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.madapter.CommuterAdapter
import com.zalvilix.petro.repmodels.CommuterNumResponseModel
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 通勤车列表
 */
class CommuterActivity : BaseTitleActivity<BasePresenter<*>>(), CommuterListView {
    /**
     * Assigned in initView2 and read by showCommuters and the item click, so a result delivered
     * before initView2 runs would hit an uninitialized lateinit and throw.
     */
    private lateinit var mAdapter: CommuterAdapter
    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    override fun getLayoutId(): Int
        = R.layout.layout_custom_list
    override fun getTitleText(): String
        = "通勤车"

    override fun initView2() {
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        mAdapter = CommuterAdapter()
        mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = mAdapter.getItem(position)
                // Only the enterprise id travels on, and CommuterShiftActivity copies it into both
                // of its shift pages.
                CommuterShiftActivity.start(activity, item.enterpriseId)
            }
        })
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnRefreshListener { refreshLayout -> onRefresh(refreshLayout) }
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnLoadMoreListener { refreshLayout -> onLoadMore(refreshLayout) }
    }

    private fun onRefresh(it: RefreshLayout) {
        (presenter as CommuterPresenter).loadList(true)
    }

    private fun onLoadMore(it: RefreshLayout) {
        (presenter as CommuterPresenter).loadList(false)
    }

    /**
     * The first load counts as a refresh, so it asks for a fresh first page rather than appending.
     */
    override fun initData() {
        (presenter as CommuterPresenter).loadList(true)
    }

    override fun showCommuters(list: List<CommuterNumResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
        // An empty list arrives here both for a real empty page and for a failed or not-ok
        // response, always with the flag of the request that produced it.
        ViewBinder.handPageListDataWithEmptyView(findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout), mAdapter, list, isRefresh, R.layout.layout_empty_data)
    }

    /**
     * The casts of presenter to CommuterPresenter rely on createPresenter returning this.
     */
    protected fun newPresenter(): CommuterPresenter {
        return CommuterPresenter(this)
    }
}
