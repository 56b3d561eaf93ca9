/*
 * Lists news articles page by page and opens a chosen article in an H5 web page. ArticlePresenter
 * loads the pages and returns them through showArticles. Refresh and load-more gestures call
 * loadArticles with true or false. A click builds a QuickBean holding the page URL, the user's
 * token serialized as JSON, and the article id, then hands it to PageUtils.goH5.
 */
package com.zalvilix.petro.ui.talentrecruitment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.madapter.NewNoticeAdapter
import com.zalvilix.petro.repmodels.ArticleResponseModel
import com.zalvilix.petro.reqmodels.H5DangJianRequestModel
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.PageUtils
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.bean.QuickBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class TalentRecruitAnnounceActivity : BaseTitleActivity<BasePresenter<*>>(), ArticleListView {
    private lateinit var mAdapter: NewNoticeAdapter

    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    protected fun newPresenter(): ArticlePresenter {
        return ArticlePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_collect
    }

    override fun getTitleText(): String {
        return "新闻公告"
    }

    override fun initView2() {
        mAdapter = NewNoticeAdapter()
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The adapter's items are cast to ArticleResponseModel.ResultBean.ListBean because
                // the click handler needs their id.
                val listBean = this@TalentRecruitAnnounceActivity.mAdapter.getItem(position) as ArticleResponseModel.ResultBean.ListBean
                //跳转web
                val requestModel = H5DangJianRequestModel()
                requestModel.token = UserDbModel.getMyToken()
                val gson = Gson()
                // Gson turns the request model holding the current token into the JSON string that
                // is passed to the web page.
                val jsonInfo = gson.toJson(requestModel)
                val quickBean = QuickBean()
                // The URL registered under the menu name "党建工作" gets the article id as a query, so
                // id 42 gives "<url>?id=42".
                quickBean.pageUrl = LevelTwoMenuDbModel.getWebUrlByMenuName("党建工作") + "?id=" + listBean.id
                quickBean.jsonInfo = jsonInfo
                // The same article id is also stored separately on the bean as collectArticleId.
                quickBean.collectArticleId=listBean.id
                PageUtils.goH5(context, quickBean)
            }
        })
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter

        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnRefreshListener {
            (presenter as ArticlePresenter).loadArticles(true)
        }
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnLoadMoreListener {
            (presenter as ArticlePresenter).loadArticles(false)
        }
    }

    override fun initData() {
        (presenter as ArticlePresenter).loadArticles(true)
    }

    override fun showArticles(listIt: List<ArticleResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
        // isRefresh decides whether this page replaces or extends mAdapter, and
        // R.layout.layout_empty_data is the layout given for the empty case.
        ViewBinder.handPageListDataWithEmptyView(findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout), mAdapter, listIt, isRefresh, R.layout.layout_empty_data)
    }
}
