/*
 * Shows the members of one emergency team passed in through the intent, with a call button on each
 * row. The list is fixed: it comes entirely from the ListBean given to start(), so the
 * pull-to-refresh layout is disabled and initData does nothing.
 */
package com.zalvilix.petro.ui.emergencyevent

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.madapter.TeamMemberAdapter
import com.zalvilix.petro.repmodels.EmergencyTeamResponseModel.ResultBean.ListBean
import com.zalvilix.petro.utils.NoDoubleChildClickListener
import com.zalvilix.petro.widget.CallPhoneDialog
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class EmergencyTeamMemberActivity : BaseTitleActivity<BasePresenter<*>>(),PlanEmptyView {

    private lateinit var adapter:TeamMemberAdapter

    companion object Launcher {
        fun start(oldActivity: Activity, bean:ListBean) {
            val starter = Intent(oldActivity, EmergencyTeamMemberActivity::class.java)
            // The ListBean goes in as a Serializable extra under "bean"; initView2 reads it back
            // with the same key and casts it, so any other way of starting this screen must supply
            // it.
            starter.putExtra("bean",bean)
            oldActivity.startActivity(starter)
        }
    }

    override fun createPresenter(): EmergencyEventPresenter {
        return EmergencyEventPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_custom_list
    }

    /**
     * Left blank here; initView2 sets the real title from the team name.
     */
    override fun getTitleText(): String {
        return ""
    }

    override fun initView2() {
        adapter = TeamMemberAdapter()

        adapter.addChildClickViewIds(R.id.btnCall)
        adapter.setOnItemChildClickListener(object :NoDoubleChildClickListener(){
            override fun onItemChildNoDoubleClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.btnCall->
                    {
                        // The phone comes from the row at the clicked position; phone and activity
                        // are set before show() and call().
                        val callPhoneDialog = CallPhoneDialog(context)
                        callPhoneDialog.setPhone(this@EmergencyTeamMemberActivity.adapter.getItem(position).phone)
                        callPhoneDialog.setActivity(activity)
                        callPhoneDialog.show()
                        callPhoneDialog.call()
                    }

                }
            }

        })
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).isEnabled = false
        val  listBean = intent.getSerializableExtra("bean") as ListBean
        setTitle2(listBean?.teamName?:"")
        var data = listBean!!.list
        // A null or empty member list still gets setList, with a fresh empty list.
        if (data != null&&!data.isEmpty())
            adapter.setList(data)
        else adapter.setList(ArrayList())
    }

    override fun initData() {
    }
}
