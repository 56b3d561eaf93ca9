/*
 * Shows a paged, refreshable list of training items for one dictionary type and training type,
 * both received as intent extras. start writes those extras, and initView2 copies them into the
 * presenter and wires pull-to-refresh and load-more to presenter.loadTrainList. initData starts a
 * refresh so the first page loads on open. The presenter delivers each page through
 * showEmergencyItems.
 */
package com.zalvilix.petro.ui.emergencytraining

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.repmodels.EmergencyTrainingResponseModel
import com.zalvilix.petro.ui.basearticle.BaseArticleActivity
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.layout_custom_list.*

class TrainListActivity : BaseTitleActivity<EmergencyTrainingPresenter>(), EmergencyTrainView {
    private lateinit var mAdapter: TrainListAdapter

    override fun createPresenter() = EmergencyTrainingPresenter(this)

    override fun getLayoutId(): Int = R.layout.layout_custom_list

    override fun getTitleText(): String? {
        return ""
    }

    override fun initView2() {
        // Missing extras become empty strings, so the presenter never holds null filters.
        presenter.dictType = intent.getStringExtra("type") ?: ""
        presenter.trainType = intent.getStringExtra("trainType") ?: ""
        this.setTitle2(intent.getStringExtra("trainTypeName") ?: "")
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter = TrainListAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            // Tapping opens the article screen with the item's content, name and id. The fixed "3"
            // is passed through as given.
            BaseArticleActivity.start(activity, item.trainContent, item.trainName, item.id, "3")
        }
        rv.adapter = mAdapter
        smallRefreshLayout.setOnRefreshListener {
            // true marks a refresh, which reloads from the first page, while false below marks a
            // load-more that fetches the next page.
            presenter.loadTrainList(true)
        }
        smallRefreshLayout.setOnLoadMoreListener {
            presenter.loadTrainList(false)
        }
    }

    override fun initData() {
        // The zero delay starts the refresh at once. This fires the refresh listener above, so
        // loadTrainList(true) performs the initial load.
        smallRefreshLayout.autoRefresh(0)
    }

    companion object {
        /**
         * The extra keys written here must match the ones read in initView2, or the screen opens
         * with empty filters and title.
         */
        fun start(oldActivity: Activity, type: String, trainType: String, trainTypeName: String) {
            val intent = Intent(oldActivity, TrainListActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("trainType",trainType)
            intent.putExtra("trainTypeName",trainTypeName)
            oldActivity.startActivity(intent)
        }
    }

    override fun showEmergencyItems(list: List<EmergencyTrainingResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
        // The isRefresh flag decides whether the page replaces or extends the adapter data.
        // ViewBinder also shows layout_empty_data when there is nothing to list.
        ViewBinder.handPageListDataWithEmptyView(smallRefreshLayout, mAdapter, list, isRefresh, R.layout.layout_empty_data)
    }
}
