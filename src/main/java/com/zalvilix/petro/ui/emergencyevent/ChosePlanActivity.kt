/*
 * Lets the user pick a plan from a searchable, paged list and returns the choice to the caller.
 * Tapping a row sends back its id and name as RESULT_OK extras and closes the screen. A row's
 * check button instead opens that plan's detail screen without choosing it. Typing in the search
 * box reloads the first page after a 500 ms pause, and the presenter reads the text through
 * getKeyword.
 */
package com.zalvilix.petro.ui.emergencyevent

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.madapter.ChosePlanAdapter
import com.zalvilix.petro.repmodels.PlanListResponseModel
import com.zalvilix.petro.utils.NoDoubleChildClickListener
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.activity_chose_plan.*

class ChosePlanActivity : BaseTitleActivity<BasePresenter<*>>(), TextWatcher, PlanListView {

    private lateinit var mAdapter: ChosePlanAdapter

    // Bound to the main looper, so the debounced reload runs on the UI thread.
    private val handler = Handler(Looper.getMainLooper())
    // One shared Runnable instance is needed so that removeCallbacks can find and cancel the
    // pending search.
    private val searchRunnable = Runnable { (presenter as PlanListPresenter).loadPlans(true) }

    override fun getLayoutId(): Int {
        return R.layout.activity_chose_plan
    }

    override fun getTitleText(): String {
        return "预案选择"
    }

    override fun createPresenter(): PlanListPresenter = PlanListPresenter(this)

    override fun initView2() {
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter = ChosePlanAdapter()

        mAdapter.addChildClickViewIds(R.id.tvGoCheck)
        //设置条目里面子控件的点击事件
        mAdapter.setOnItemChildClickListener(object : NoDoubleChildClickListener() {
            override fun onItemChildNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    // Only opens the detail screen. The item click below is what returns a result.
                    R.id.tvGoCheck -> PlanDetailActivity.start(activity, mAdapter.getItem(position).id)
                    else -> {
                    }
                }
            }
        })

        mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = mAdapter.getItem(position)
                // The caller reads "planId" and "planName" from the result intent.
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("planId", item.id)
                    putExtra("planName", item.planName)
                })
                finish()
            }
        })
        rv.adapter = mAdapter
        smartRefreshLayout.setOnRefreshListener { refreshLayout -> (presenter as PlanListPresenter).loadPlans(true) }
        smartRefreshLayout.setOnLoadMoreListener { refreshLayout -> (presenter as PlanListPresenter).loadPlans(false) }
        // The activity itself is the watcher, and only afterTextChanged acts on changes.
        etSearchKey.addTextChangedListener(this)
    }

    override fun initData() {
        smartRefreshLayout.autoRefresh(0)
    }

    override fun getKeyword(): String {
        return etSearchKey.text.toString()
    }

    override fun showPlans(plans: List<PlanListResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
        // Unlike the contact list, an empty result here shows the empty-data layout.
        ViewBinder.handPageListDataWithEmptyView(smartRefreshLayout, mAdapter, plans, isRefresh, R.layout.layout_empty_data)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // 搜索防抖
        handler.removeCallbacks(searchRunnable)
        // For example, three letters typed 200 ms apart cancel the first two posts, and a single
        // reload runs 500 ms after the last letter.
        handler.postDelayed(searchRunnable, 500L)
    }

    override fun onDestroy() {
        // Drops any pending search so it cannot call the presenter after the activity is
        // destroyed.
        handler.removeCallbacks(searchRunnable)
        super.onDestroy()
    }
}
