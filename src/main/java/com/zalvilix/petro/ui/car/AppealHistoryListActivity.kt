/*
 * Lists one car's appeals page by page. `launch` passes carInfoId, and `initView2` copies it into
 * the `CarAppealListPresenter`, then sets up the adapter, item click, refresh and load-more
 * listeners; `initData` requests the first page. `showAppeals` is the view callback that receives
 * each page, with isRefresh telling whether it starts a new list or adds to one. Tapping a row
 * opens `AppealDetailActivity` for that row's appeal number.
 */
package com.zalvilix.petro.ui.car

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.repmodels.AppealListResponseModel
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class AppealHistoryListActivity : BaseTitleActivity<BasePresenter<*>>(), AppealListView {

    private lateinit var mAdapter: AppealHistoryAdapter

    override fun getLayoutId(): Int {
        return R.layout.layout_custom_list
    }
    protected fun newPresenter(): CarAppealListPresenter {
        return CarAppealListPresenter(this)
    }

    override fun createPresenter(): BasePresenter<*> {
        return  newPresenter()
    }

    override fun getTitleText(): String {
        return "申诉记录"
    }

    override fun initView2() {
        val carAppealListPresenter = presenter as CarAppealListPresenter
        // A missing extra becomes an empty string, so carInfoId is never null.
        carAppealListPresenter.carInfoId = intent.getStringExtra("carInfoId") ?: ""
        findViewById<ConstraintLayout>(R.id.clParent).setBackgroundColor(ContextCompat.getColor(context,R.color.three_f2))
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        mAdapter = AppealHistoryAdapter()
        // The row's data is read back from mAdapter by the clicked position, and a null
        // appealNumber is passed to the detail screen as an empty string.
        mAdapter.setOnItemClickListener(object: NoDoubleOnItemClickListener(){
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = this@AppealHistoryListActivity.mAdapter.getItem(position)
                AppealDetailActivity.AppealDetailNavigator.launch(this@AppealHistoryListActivity.activity,data.appealNumber ?: "")
            }
        })
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter

        // Pull-down calls `loadAppealList(true)` to start over, while load-more below calls it
        // with false to fetch the next page.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnRefreshListener {
            carAppealListPresenter.loadAppealList(true)
        }

        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnLoadMoreListener {
            carAppealListPresenter.loadAppealList(false)
        }
    }

    override fun initData() {
        val carAppealListPresenter = presenter as CarAppealListPresenter
        carAppealListPresenter.loadAppealList(true)
    }

    /**
     * The page, the refresh flag, the refresh layout, the adapter and layout_empty_data are all
     * forwarded unchanged; `ViewBinder` decides how they are merged into the list and when the
     * empty view shows.
     */
    override fun showAppeals(list: List<AppealListResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
        ViewBinder.handPageListDataWithEmptyView(
            findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout),
            mAdapter,
            list,
            isRefresh,
            R.layout.layout_empty_data
        )
    }
    /**
     * The "carInfoId" key must match the one read in `initView2`.
     */
    companion object AppealHistoryNavigator {
        fun launch(oldActivity: Activity, carInfoId: String) {
            val intent = Intent(oldActivity, AppealHistoryListActivity::class.java).apply {
                putExtra("carInfoId", carInfoId)
            }
            oldActivity.startActivity(intent)
        }
    }
}
