/*
 * Shows a paged, pull-to-refresh list of items for one dictValue and opens a tapped item as a web
 * page. start() packs dictValue and title into the Intent. initView2 copies them into the
 * presenter and title bar, and wires the refresh and load-more listeners to
 * PbCustomPresenter.loadData. initData fires the first refresh, and the presenter answers through
 * showList, which hands each page and its refresh flag to ViewBinder.
 */
package com.zalvilix.petro.ui.pbcustom

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.madapter.PartyBuildingAdapter
import com.zalvilix.petro.repmodels.PartyBuildingResponseModel
import com.zalvilix.petro.reqmodels.H5DangJianRequestModel
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.PageUtils
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.bean.QuickBean
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_pb_custom.*

class PbCustomActivity : BaseTitleActivity<BasePresenter<*>>(), PbCustomView {

    companion object {
        /**
         * Both extras are read back in initView2, where a missing one falls back to an empty
         * string.
         */
        fun start(oldActivity: Activity, dictValue: String, title: String) {
            val intent = Intent(oldActivity, PbCustomActivity::class.java)
            intent.putExtra("dictValue", dictValue)
            intent.putExtra("title", title)
            oldActivity.startActivity(intent)
        }
    }

    private lateinit var mAdapter: PartyBuildingAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_pb_custom
    }

    override fun getTitleText(): String {
        // Left empty because initView2 sets the real title from the Intent extra.
        return ""
    }

    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    protected fun newPresenter(): PbCustomPresenter {
        return PbCustomPresenter(this)
    }

    override fun initView2() {
        (presenter as PbCustomPresenter).dictValue = intent.getStringExtra("dictValue") ?: ""
        setTitle2(intent.getStringExtra("title") ?: "")
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter = PartyBuildingAdapter()
        mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = mAdapter.getItem(position) as PartyBuildingResponseModel.ResultBean.ListBean
                val reqModel = H5DangJianRequestModel()
                reqModel.id = item.id
                val gson = Gson()
                val bean = QuickBean()
                // The item id goes into the URL query, into jsonInfo and into collectArticleId, so
                // the web page gets the same id three ways.
                bean.pageUrl = LevelTwoMenuDbModel.getWebUrlByMenuName("党建工作") + "?id=" + item.id
                bean.jsonInfo = gson.toJson(reqModel)
                bean.collectArticleId = item.id
                PageUtils.goH5(context, bean)
            }
        })
        rv.setAdapter(mAdapter)
        // Pull-down calls loadData(true) and pull-up calls loadData(false), and the flag comes
        // back unchanged in showList, so each response matches the gesture that asked for it.
        smallRefreshLayout.setOnRefreshListener(OnRefreshListener { (presenter as PbCustomPresenter).loadData(true) })
        smallRefreshLayout.setOnLoadMoreListener(OnLoadMoreListener { (presenter as PbCustomPresenter).loadData(false) })
    }

    override fun initData() {
        // autoRefresh with no delay triggers the refresh listener, so the first load also goes
        // through loadData(true).
        smallRefreshLayout.autoRefresh(0)
    }

    override fun showList(list: List<PartyBuildingResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
        ViewBinder.handPageListDataWithEmptyView(smallRefreshLayout, mAdapter, list, isRefresh, R.layout.layout_empty_data)
    }
}
