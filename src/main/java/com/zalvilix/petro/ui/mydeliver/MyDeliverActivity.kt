/*
 * Lists the stored user's delivery records with pull-to-refresh and load-more, and opens the job
 * detail screen for a tapped row's position. Listeners are set in initView2 before initData
 * triggers the first refresh. Each gesture calls MyDeliverPresenter.loadData, and results come
 * back through showList.
 */
package com.zalvilix.petro.ui.mydeliver

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.madapter.MyDeliverAdapter
import com.zalvilix.petro.repmodels.MyDeliverResponseModel
import com.zalvilix.petro.ui.talentrecruitment.JobDetailActivity
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout as f
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as e
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as g

class MyDeliverActivity : BaseTitleActivity<BasePresenter<*>>(),
    MyDeliverView {
    /**
     * Assigned in initView2, which must run before showList or the click handler touches it.
     */
    private lateinit var mAdapter: MyDeliverAdapter

    override fun createPresenter() = MyDeliverPresenter(this)

    override fun initView2() {
        findViewById<RecyclerView>(R.id.rvDeliver).layoutManager = LinearLayoutManager(context)
        mAdapter = MyDeliverAdapter()
        mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Only the row's positionId is passed on; the detail screen gets no other data
                // from the list.
                JobDetailActivity.start(activity,mAdapter.getItem(position).positionId)
            }
        })
        findViewById<RecyclerView>(R.id.rvDeliver).adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnRefreshListener(g(fun(_: f) {
            (presenter as MyDeliverPresenter).loadData(true)
        }))
        // Load-more passes refresh false, so the reply is shown in load-more mode.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnLoadMoreListener(e(fun(_: f) {
            (presenter as MyDeliverPresenter).loadData(false)
        }))
    }

    override fun initData() {
        // A zero-delay refresh runs the refresh listener at once, so the first page loads through
        // loadData(true).
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).autoRefresh(0)
    }

    override fun getLayoutId() = R.layout.activity_my_deliver

    override fun getTitleText() = "我的投递"

    override fun showList(
        list: List<MyDeliverResponseModel.ResultBean.ListBean>,
        refresh: Boolean
    ) {
        // Empty results and errors also arrive here as empty lists, shown with the empty-data
        // layout.
        ViewBinder.handPageListDataWithEmptyView(
            findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout),
            mAdapter,
            list,
            refresh, R.layout.layout_empty_data
        )
    }
}
