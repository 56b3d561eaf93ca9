/*
 * Shows the stored user's saved articles as a pull-to-refresh, load-more list and opens each saved
 * item according to its type. initView2 wires the RecyclerView, adapter and refresh layout, then
 * initData starts an automatic refresh. Both gestures call MyCollectPresenter.loadData, true for
 * refresh and false for load-more, and the presenter answers through showList, which hands each
 * page to ViewBinder.
 */
package com.zalvilix.petro.ui.mycollect

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.madapter.FavoriteArticleAdapter
import com.zalvilix.petro.repmodels.FavoriteListResponseModel
import com.zalvilix.petro.reqmodels.H5DangJianRequestModel
import com.zalvilix.petro.ui.basearticle.BaseArticleActivity
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.PageUtils
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.bean.QuickBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout as f
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as e
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as g

class MyCollectActivity : BaseTitleActivity<BasePresenter<*>>(),
    MyCollectView {

    /**
     * Created in initView2; showList and the click handler both read it, so initView2 must run
     * before any page arrives.
     */
    private lateinit var mAdapter: FavoriteArticleAdapter

    override fun createPresenter() = MyCollectPresenter(this)

    override fun initView2() {
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        mAdapter = FavoriteArticleAdapter()
        mAdapter.setOnItemClickListener(object: NoDoubleOnItemClickListener(){
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The item is read from the adapter's data at click time; a type other than the
                // three handled falls through the when and does nothing.
                val item = mAdapter.getItem(position)
                // "1" opens the web page, "2" and "3" open the article view
                when(item.type){
                    "2" -> {
                        // Type "2" gets a fixed page title, while type "3" below passes the item's
                        // own title.
                        BaseArticleActivity.start(activity,item.content,"详情",item.id,"2")
                    }
                    "1" -> {
                        // The stored token is wrapped in a request model and serialized to JSON,
                        // which the web page receives as jsonInfo.
                        val bean1 = H5DangJianRequestModel()
                        val myToken = UserDbModel.getMyToken()
                        bean1.token = myToken
                        val json = Gson().toJson(bean1)
                        val quickBean = QuickBean().apply {
                            // The base address is looked up by menu name and the item id is
                            // appended as a query, e.g. base B and id 42 give B?id=42;
                            // collectArticleId carries the same id.
                            pageUrl = LevelTwoMenuDbModel.getWebUrlByMenuName("党建工作")+"?id="+item.id
                            jsonInfo = json
                            collectArticleId = item.id
                        }
                        PageUtils.goH5(this@MyCollectActivity.context,quickBean)
                    }
                    "3" -> {
                        BaseArticleActivity.start(activity,item.content,item.title,item.id,"3")
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        // Pull-to-refresh asks for data with refresh true; the cast holds because createPresenter
        // returns a MyCollectPresenter.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnRefreshListener(g(fun(_: f) {
            (presenter as MyCollectPresenter).loadData(true)
        }))
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnLoadMoreListener(e(fun(_: f) {
            (presenter as MyCollectPresenter).loadData(false)
        }))
    }

    override fun initData() {
        // Starts a refresh with no delay, which fires the refresh listener set in initView2 and so
        // loads the first page through loadData(true).
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).autoRefresh(0)
    }

    override fun getLayoutId() = R.layout.activity_my_collect

    override fun getTitleText() = "我的收藏"

    override fun showList(list: List<FavoriteListResponseModel.ResultBean.ListBean>, refresh: Boolean) {
        ViewBinder.handPageListDataWithEmptyView(findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout),mAdapter,list,refresh, R.layout.layout_empty_data)
    }
}
