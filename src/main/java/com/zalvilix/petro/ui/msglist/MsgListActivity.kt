/*
 * Shows message groups in a list. The presenter loads them on every onResume and on
 * pull-to-refresh, and results return through showMessages, which stops the refresh indicator and
 * fills the adapter. Tapping a row opens SysMsgActivity with that row's messageClassification.
 */
package com.zalvilix.petro.ui.msglist

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.madapter.MsgAdapter
import com.zalvilix.petro.repmodels.QueryMessageMcResponseModel
import com.zalvilix.petro.ui.sysmsg.SysMsgActivity
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import android.view.View

class MsgListActivity : BaseTitleActivity<BasePresenter<*>>(), MsgListView {
    private lateinit var mAdapter: MsgAdapter


    override fun initData() {}

    override fun getLayoutId(): Int {
        return R.layout.activity_msg_list
    }

    override fun getTitleText(): String {
        return "消息列表"
    }

    /**
     * The casts to MsgListPresenter in onResume and in the refresh listener depend on this
     * returning that type.
     */
    override fun createPresenter(): BasePresenter<MsgListView> {
        return createMsgListPresenter()
    }

    protected fun createMsgListPresenter(): MsgListPresenter {
        return MsgListPresenter(this)
    }

    override fun initView2() {
        findViewById<RecyclerView>(R.id.rv).setLayoutManager(
            LinearLayoutManager(
                context
            )
        )
        mAdapter = MsgAdapter()
        // The clicked row is looked up by position in mAdapter, and only its messageClassification
        // is passed on.
        mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val resultBean: QueryMessageMcResponseModel.ResultBean = mAdapter.getItem(position)
                val messageClassification = resultBean.messageClassification
                SysMsgActivity.start(activity, messageClassification)
            }
        })
        findViewById<RecyclerView>(R.id.rv).setAdapter(mAdapter)
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout)
            .setOnRefreshListener { refreshLayout -> (presenter as MsgListPresenter).loadMessages() }
    }

    /**
     * Because loading runs on every resume, the groups are fetched again whenever the screen
     * returns to the foreground, including after SysMsgActivity closes.
     */
    override fun onResume() {
        super.onResume()
        (presenter as MsgListPresenter).loadMessages()
    }

    override fun showMessages(result: List<QueryMessageMcResponseModel.ResultBean>) {
        // This runs first for every result, including the empty list a failure produces, so a
        // failed load also ends the refresh indicator.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).finishRefresh()
        if (result.isEmpty()) {
            // Show one entry per message classification when there is nothing to list
            val data: MutableList<QueryMessageMcResponseModel.ResultBean> = ArrayList()
            // Each built entry sets only messageClassification, from "0" to "3", so tapping one
            // still opens SysMsgActivity with that value.
            val resultBean1 = QueryMessageMcResponseModel.ResultBean()
            resultBean1.messageClassification = "0"
            data.add(resultBean1)
            val resultBean2 = QueryMessageMcResponseModel.ResultBean()
            resultBean2.messageClassification = "1"
            data.add(resultBean2)
            val resultBean3 = QueryMessageMcResponseModel.ResultBean()
            resultBean3.messageClassification = "2"
            data.add(resultBean3)
            val resultBean4 = QueryMessageMcResponseModel.ResultBean()
            resultBean4.messageClassification = "3"
            data.add(resultBean4)
            mAdapter.setList(data)
        } else {
            mAdapter.setList(result)
        }
    }
}
