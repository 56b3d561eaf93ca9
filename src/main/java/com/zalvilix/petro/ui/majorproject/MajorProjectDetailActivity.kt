/*
 * Shows one major project's detail fields and its progress list, fetched by
 * ProjectProcessPresenter for the id passed in the intent. initView2 starts the first request and
 * wires pull-to-refresh to repeat it. Each response ends the refresh through showDetail, even when
 * the detail is null. Launcher.start is the entry point that puts the id extra.
 */
package com.zalvilix.petro.ui.majorproject

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.madapter.MajorProjectProcessAdapter
import com.zalvilix.petro.repmodels.ProjectProcessResponseModel
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * The presenter type parameter is the generic BasePresenter, so the code casts presenter to
 * ProjectProcessPresenter wherever its methods are needed.
 */
class MajorProjectDetailActivity : BaseTitleActivity<BasePresenter<*>>(), MajorProjectDetailView {
    override fun createPresenter(): ProjectProcessPresenter {
        return ProjectProcessPresenter(this)
    }

    override fun getTitleText(): String {
        return "重大项目"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_major_project_detail
    }
    /**
     * Nothing to prepare here; loading starts in initView2.
     */
    override fun initData() {

    }

    /**
     * Assigned in initView2 and used by showProcessList.
     */
    private lateinit var mProcessAdapter: MajorProjectProcessAdapter
    override fun initView2() {
        val process = presenter as ProjectProcessPresenter
        // A missing id extra becomes an empty string, which is still sent as the project id.
        process.loadProject(intent.getStringExtra("id") ?: "")
        findViewById<RecyclerView>(R.id.rvProcess).layoutManager = LinearLayoutManager(context)
        mProcessAdapter = MajorProjectProcessAdapter()
        findViewById<RecyclerView>(R.id.rvProcess).adapter = mProcessAdapter
        // 设置监听，回调时重新请求进度数据
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(OnRefreshListener {
            (presenter as ProjectProcessPresenter).fetchProcess()
        })
    }

    override fun showDetail(bean: ProjectProcessResponseModel.ResultBean.DetailBean?) {
        // Called before the null check, so the refresh indicator stops on failures and empty
        // results too.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(0)
        // A null bean leaves whatever text was shown before in place.
        bean?.let {
            findViewById<TextView>(R.id.tvContent1).text = it.name ?: ""
            findViewById<TextView>(R.id.tvContent2).text = it.type ?: ""
            // A value such as "120" is shown as "120 (万元)"; a null value leaves only " (万元)".
            findViewById<TextView>(R.id.tvContent3).text = (it.totalInvestment ?: "") + " (万元)"
            findViewById<TextView>(R.id.tvContent4).text = it.term ?: ""
            findViewById<TextView>(R.id.tvContent5).text = it.constructionNature ?: ""
            findViewById<TextView>(R.id.tvContent6).text = it.constructionMode ?: ""
            findViewById<TextView>(R.id.tvContent7).text = it.content ?: ""
            findViewById<TextView>(R.id.tvContent8).text = it.constructionUnit ?: ""
            findViewById<TextView>(R.id.tvContent9).text = it.responsibleUnit ?: ""
            findViewById<TextView>(R.id.tvContent10).text = it.leader ?: ""
            findViewById<TextView>(R.id.tvContent11).text = it.projectLeader ?: ""
            findViewById<TextView>(R.id.tvContent12).text = it.phone ?: ""
            // Only the exact string "1" shows 是; null or any other value shows 否.
            findViewById<TextView>(R.id.tvContent13).text = if ("1" == it.keyProject) "是" else "否"
            findViewById<TextView>(R.id.tvContent14).text = it.remarks ?: ""
        }
    }

    override fun showProcessList(list: List<ProjectProcessResponseModel.ResultBean.ListBean>) {
        // Replaces the whole list, so an empty list clears the rows.
        mProcessAdapter.setList(list)
    }

    /**
     * A named companion, so callers open the screen with
     * MajorProjectDetailActivity.start(activity, id).
     */
    companion object Launcher {
        fun start(oldActivity: Activity, id: String) {
            val intent = Intent(oldActivity, MajorProjectDetailActivity::class.java)
            intent.putExtra("id", id)
            oldActivity.startActivity(intent)
        }

    }
}
