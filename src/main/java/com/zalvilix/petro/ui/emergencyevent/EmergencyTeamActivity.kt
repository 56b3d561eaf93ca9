/*
 * Lists emergency teams in pages, filtered by the text in the search box, and opens a team's
 * members when its check button is tapped. Pull-to-refresh and the first load call loadTeams with
 * true, load-more calls it with false, and results return through showTeams. keyword exposes the
 * search box's current text through the view interface. Typing starts a fresh first-page load only
 * after 500 ms pass without another edit.
 */
package com.zalvilix.petro.ui.emergencyevent

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.madapter.EmergencyTeamAdapter
import com.zalvilix.petro.repmodels.EmergencyTeamResponseModel
import com.zalvilix.petro.utils.NoDoubleChildClickListener
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
* 描述： 应急小组
*/
class EmergencyTeamActivity : BaseTitleActivity<BasePresenter<*>>(), TextWatcher, EmergencyTeamView {


    override fun getLayoutId(): Int = R.layout.activity_emergency_team
    override fun getTitleText(): String = "应急小组"
    override fun createPresenter(): EmergencyTeamPresenter = EmergencyTeamPresenter(this)


    private lateinit var mAdapter: EmergencyTeamAdapter

    override fun initView2() {
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        mAdapter = EmergencyTeamAdapter()
        // Only taps on btnCheck inside a row reach the child-click listener, which passes the row
        // at that position to EmergencyTeamMemberActivity.
        mAdapter.addChildClickViewIds(R.id.btnCheck)
        mAdapter.setOnItemChildClickListener(object : NoDoubleChildClickListener() {
            override fun onItemChildNoDoubleClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                EmergencyTeamMemberActivity.start(
                    activity,
                    mAdapter.getItem(position)
                )
            }
        })

        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            (presenter as EmergencyTeamPresenter).loadTeams(true)
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            (presenter as EmergencyTeamPresenter).loadTeams(false)
        }


        findViewById<EditText>(R.id.etSearchKey).addTextChangedListener(this)
    }

    override fun initData() {
        // autoRefresh(0) starts the refresh at once, which fires the refresh listener above and
        // loads the first page.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh(0)
    }

    /**
     * Read again on every access, so each load uses whatever is in the search box at that moment.
     */
    override val keyword: String
        get() = findViewById<EditText>(R.id.etSearchKey).text.toString()

    override fun showTeams(list: List<EmergencyTeamResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
        ViewBinder.handPageListDataWithEmptyView(
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout),
            mAdapter,
            list,
            isRefresh,
            R.layout.layout_empty_data
        )
    }


    /**
     * Runs the debounced search on the main thread; searchRunnable always reloads from the first
     * page.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val searchRunnable = Runnable { (presenter as EmergencyTeamPresenter).loadTeams(true) }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(p0: Editable?) {
        // Debounce: search only after typing pauses for 500 ms
        handler.removeCallbacks(searchRunnable)
        handler.postDelayed(searchRunnable, 500L)
    }

    /**
     * Drops a pending search so it cannot run after the activity is destroyed.
     */
    override fun onDestroy() {
        handler.removeCallbacks(searchRunnable)
        super.onDestroy()
    }
}
