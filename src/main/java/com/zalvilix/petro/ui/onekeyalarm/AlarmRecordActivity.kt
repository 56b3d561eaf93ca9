/*
 * Screen that lists the user's alarm records page by page, with pull-to-refresh and load-more. The
 * first load and both gestures call the presenter's loadRecords, passing true for a refresh and
 * false for the next page. The presenter answers through showAlarmRecords.
 */
package com.zalvilix.petro.ui.onekeyalarm

import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.madapter.AlarmRecordAdapter
import com.zalvilix.petro.repmodels.AlarmRecordResponseModel
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_alarm_record.*

class AlarmRecordActivity : BaseTitleActivity<BasePresenter<*>>(), AlarmRecordView {

    private lateinit var mAdapter: AlarmRecordAdapter

    override fun getLayoutId(): Int = R.layout.activity_alarm_record

    override fun getTitleText(): String = "我的报警记录"

    // The casts to AlarmRecordPresenter below rely on this being the presenter created here.
    override fun createPresenter(): BasePresenter<*> = AlarmRecordPresenter(this)

    override fun initView2() {
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter = AlarmRecordAdapter()
        rv.adapter = mAdapter
        smallRefreshLayout.setOnRefreshListener(OnRefreshListener { refreshRecords(it) })
        smallRefreshLayout.setOnLoadMoreListener(OnLoadMoreListener { loadMoreRecords(it) })
    }

    private fun refreshRecords(refreshLayout: RefreshLayout) {
        (presenter as AlarmRecordPresenter).loadRecords(true)
    }

    private fun loadMoreRecords(refreshLayout: RefreshLayout) {
        (presenter as AlarmRecordPresenter).loadRecords(false)
    }

    // The first load goes through the same refresh path as a pull-down.
    override fun initData() {
        (presenter as AlarmRecordPresenter).loadRecords(true)
    }

    override fun showAlarmRecords(list: List<AlarmRecordResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
        // The isRefresh flag of the load that produced this list is passed on, together with the
        // adapter and an empty-data layout for the helper to use.
        ViewBinder.handPageListDataWithEmptyView(smallRefreshLayout, mAdapter, list, isRefresh, R.layout.layout_empty_data)
    }
}
