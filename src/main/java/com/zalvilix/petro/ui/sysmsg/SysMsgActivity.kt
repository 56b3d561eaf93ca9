/*
 * Shows pages of messages for one classification, read from the launch intent, in a
 * pull-to-refresh list. Refresh and load-more both call SysMsgPresenter.requestList, with
 * isRefresh true and false. The presenter answers through showList, which hands the rows to
 * ViewBinder together with an empty-state layout. Tapping a row's clContent view opens that row's
 * detail.
 */
package com.zalvilix.petro.ui.sysmsg

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.madapter.SysMsgAdapter
import com.zalvilix.petro.repmodels.MessageByClassifyResponseModel
import com.zalvilix.petro.utils.NoDoubleChildClickListener
import com.zalvilix.petro.utils.PageUtils
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.layout_custom_list.*

class SysMsgActivity : BaseTitleActivity<BasePresenter<*>>(), SysMsgView {
    private lateinit var mAdapter: SysMsgAdapter
    override fun createPresenter(): SysMsgPresenter {
        return SysMsgPresenter(this)
     }

     // Each requestList call reads the classification, so it is stored before the listeners are
     // wired. A missing extra falls back to "0".
     override fun initView2() {
         clParent.setBackgroundColor(ContextCompat.getColor(context, R.color.three_f2))
         (presenter as SysMsgPresenter).setMessageClassification(
             intent.getStringExtra("messageClassification") ?: "0"
         )
         rv.layoutManager = LinearLayoutManager(context)
         mAdapter = SysMsgAdapter()
         mAdapter.addChildClickViewIds(R.id.clContent)
         mAdapter.setOnItemChildClickListener(object : NoDoubleChildClickListener() {
             override fun onItemChildNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                 // Only the clContent child registered above opens the detail, for the item at the
                 // tapped position.
                 val listBean = mAdapter.getItem(position)
                 if(view.id == R.id.clContent){
                     PageUtils.sysMsgGoDetail(activity, listBean)
                 }
             }
         })
         rv.adapter = mAdapter
         smallRefreshLayout.setOnRefreshListener {
             (presenter as SysMsgPresenter).requestList(true)
         }
         smallRefreshLayout.setOnLoadMoreListener {
             (presenter as SysMsgPresenter).requestList(false)
         }
     }

     override fun initData() {
         // A refresh with no delay runs the refresh listener, so the first page loads with
         // isRefresh true.
         smallRefreshLayout.autoRefresh(0)
     }

     override fun showList(result: List<MessageByClassifyResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
         ViewBinder.handPageListDataWithEmptyView(
             smallRefreshLayout,
             mAdapter,
             result,
             isRefresh,
             R.layout.layout_empty_data
         )
     }

     override fun getLayoutId(): Int {
         return R.layout.layout_custom_list
     }

     override fun getTitleText(): String {
         return "系统消息"
     }

     companion object {
         /**
          * The extra key must match the one read in initView2.
          */
         fun start(oldActivity: Activity, messageClassification: String) {
             val intent = Intent(oldActivity, SysMsgActivity::class.java)
             intent.putExtra("messageClassification", messageClassification)
             oldActivity.startActivity(intent)
         }
     }
}
