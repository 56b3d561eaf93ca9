package com.zalvilix.petro.ui.smartoffice

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.madapter.DepartmentLevelAdapter
import com.zalvilix.petro.madapter.OrganizationAdapter
import com.zalvilix.petro.repmodels.DepartmentMoreInfoResponseModel
import com.zalvilix.petro.ui.chat.ChatActivity
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petrohpl.R

/**
 * One department of the address book: its sub-departments and people, under the path from the
 * enterprise down to it. A sub-department opens in place and extends the path; a person opens the
 * chat; a tap on an earlier path step goes back to it (the enterprise step closes the screen).
 */
class OrganizationActivity : BaseTitleActivity<DepartmentMorePresenter>(), DepartmentMoreView, TextWatcher {

    companion object {
        fun start(activity: Activity, departmentId: String?, levelBeans: ArrayList<DepartmentLevelBean>) {
            val intent = Intent(activity, OrganizationActivity::class.java)
            intent.putExtra("departmentId", departmentId)
            intent.putExtra("levelBeans", levelBeans)
            activity.startActivity(intent)
        }
    }

    private val levels = ArrayList<DepartmentLevelBean>()
    private lateinit var levelAdapter: DepartmentLevelAdapter
    private lateinit var adapter: OrganizationAdapter

    override fun createPresenter() = DepartmentMorePresenter(this)

    override fun getLayoutId() = R.layout.activity_organization

    override fun getTitleText() = "移动通讯录"

    override val keyword: String
        get() = findViewById<EditText>(R.id.etSearchKey).text.toString()

    override fun initView2() {
        @Suppress("UNCHECKED_CAST")
        levels.addAll(intent.getSerializableExtra("levelBeans") as ArrayList<DepartmentLevelBean>)
        presenter.departmentId = intent.getStringExtra("departmentId") ?: ""

        val rvLevel = findViewById<RecyclerView>(R.id.rvLevel)
        rvLevel.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        levelAdapter = DepartmentLevelAdapter()
        levelAdapter.setList(levels)
        levelAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                openLevel(position)
            }
        })
        rvLevel.adapter = levelAdapter

        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)
        adapter = OrganizationAdapter()
        adapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.getItem(position)
                if (item.itemType == OrganizationAdapter.organizationType) {
                    levels.last().isCurrent = false
                    levels.add(DepartmentLevelBean(item.name, item.id, true))
                    openLevel(levels.size - 1)
                } else {
                    ChatActivity.start(activity, FormatUtils.formatJiGuangUserName(item.id), item.name ?: "")
                }
            }
        })
        rv.adapter = adapter
        findViewById<EditText>(R.id.etSearchKey).addTextChangedListener(this)
    }

    override fun initData() {
        presenter.loadDepartments()
    }

    /**
     * Shows the department at this path step; step 0 is the enterprise, shown by the address book
     * itself, so it closes this screen.
     */
    private fun openLevel(position: Int) {
        if (position == 0) {
            finish()
            return
        }
        while (levels.size > position + 1) {
            levels.removeAt(levels.size - 1)
        }
        levels.last().isCurrent = true
        levelAdapter.setList(levels)
        presenter.departmentId = levels.last().id ?: ""
        presenter.loadDepartments()
    }

    /**
     * Back goes up one department while the path is deeper than the one this screen opened with.
     */
    override fun onBackPressed() {
        if (levels.size > 2) openLevel(levels.size - 2) else super.onBackPressed()
    }

    override fun showMoreDepartments(list: List<DepartmentMoreInfoResponseModel.ResultBean.ListBean>) {
        adapter.setList(list)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        presenter.scheduleLoad()
    }
}
