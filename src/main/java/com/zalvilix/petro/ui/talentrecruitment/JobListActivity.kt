/*
 * Shows one company's header (logo, name, size, tags, job count) and a paged list of its jobs.
 * Intent extras feed both the header and the JobListPresenter's company fields. Pull-to-refresh
 * and load-more gestures call loadJobs with true or false, and the presenter reports each page
 * back through showJobs. The first page is fetched by starting a refresh programmatically, not by
 * calling the presenter directly.
 */
package com.zalvilix.petro.ui.talentrecruitment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.madapter.JobAdapter
import com.zalvilix.petro.madapter.TalentRecruitmentTagAdapter
import com.zalvilix.petro.repmodels.JobListResponseModel
import com.zalvilix.petro.repmodels.TalentRecruitmentResponseModel
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petro.widget.XCRoundImageView
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class JobListActivity : BaseTitleActivity<BasePresenter<*>>(), JobListView {

    private lateinit var mAdapter: JobAdapter

    /**
     * The base class keeps this instance as its presenter, and the casts to JobListPresenter later
     * in this class rely on it.
     */
    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    protected fun newPresenter(): JobListPresenter {
        return JobListPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_job_list
    }

    override fun getTitleText(): String {
        return "职位列表"
    }

    override fun initView2() {
        val presenter = presenter as JobListPresenter
        // A missing extra becomes an empty string, so the presenter fields are never null.
        presenter.companyName=intent.getStringExtra("companyName") ?:""
        presenter.companyId=intent.getStringExtra("companyId") ?:""
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        mAdapter = JobAdapter()
        mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The item is read from mAdapter at click time, so the position refers to the list
                // as it stands after the latest refresh or appended page.
                JobDetailActivity.start(activity, this@JobListActivity.mAdapter.getItem(position).id)
            }
        })
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter

        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnRefreshListener {
            (this@JobListActivity.presenter as JobListPresenter).loadJobs(true)
        }
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnLoadMoreListener {
            (this@JobListActivity.presenter as JobListPresenter).loadJobs(false)
        }
    }

    override fun initData() {
        // The unchecked cast throws if the activity was started without a "companyBean" extra,
        // since null cannot become this non-null type.
        val bean = intent.getSerializableExtra("companyBean") as TalentRecruitmentResponseModel.ResultBean.ListBean
        GlideUtils.load(context, findViewById<XCRoundImageView>(R.id.xciv), bean.picture ?: "")
        findViewById<TextView>(R.id.tvCompanyName).text = bean.companyName ?: ""
        // The scale value is concatenated as-is between the two literals.
        findViewById<TextView>(R.id.tvGuimo).text = "规模：" + bean.scale + "人"
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvType).layoutManager = manager
        val tagAdapter = TalentRecruitmentTagAdapter(false)
        val list = ArrayList<String>()
        val label = bean.label
        // tags are stored as one ';'-separated string
        if (!label.isNullOrEmpty()) {
            // For example "A;B" yields ["A","B"], and a trailing separator as in "A;" yields
            // ["A",""], which adds an empty tag.
            list.addAll(label.split(";"))
        }
        findViewById<RecyclerView>(R.id.rvType).adapter = tagAdapter
        tagAdapter.setList(list)
        // A null count is shown as "0".
        findViewById<TextView>(R.id.tvZzzwNumber).text = bean.number ?: "0"
        // Refresh starts with no delay and fires the refresh listener set in initView2, which
        // loads the first page.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).autoRefresh(0)
    }

    override fun showJobs(list: List<JobListResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
        // isRefresh tells ViewBinder whether the page replaces the list or extends it, and
        // R.layout.layout_empty_data_job_list is the layout handed over for the empty case.
        ViewBinder.handPageListDataWithEmptyView(findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout), mAdapter, list, isRefresh, R.layout.layout_empty_data_job_list)
    }


    companion object JobListCompanion {
        /**
         * companyBean must be Serializable for putExtra, and initData reads it back with
         * getSerializableExtra.
         */
        fun start(activity: Activity, companyId : String, companyBean : TalentRecruitmentResponseModel.ResultBean.ListBean) {
            val intent = Intent(activity, JobListActivity::class.java)
            intent.putExtra("companyId", companyId)
            intent.putExtra("companyBean", companyBean)
            activity.startActivity(intent)
        }
    }
}
