/*
 * Lists businesses in a paged, pull-to-refresh RecyclerView, with keyword search, a button to the
 * map screen and item taps that open a web detail page. A BusinessListPresenter does the fetching.
 * initData and pull-to-refresh call fetchBusinessList(true), and both load-more paths call it with
 * false. Search edits and the keyboard search key call scheduleRefresh. Results come back through
 * showBusinessList, and getSearchKeyword exposes the current search box text as part of
 * BusinessListView.
 */
package com.zalvilix.petro.ui.businesswindow

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.madapter.BusinessWindowAdapter
import com.zalvilix.petro.repmodels.BusinessWindowListResponseModel
import com.zalvilix.petro.reqmodels.H5DangJianRequestModel
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.PageUtils
import com.zalvilix.petro.utils.SoftKeyboardUtil
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.bean.QuickBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class BusinessWindowActivity : BaseActivity<BasePresenter<*>>(), OnLoadMoreListener, BusinessListView {

    /**
     * The presenter comes from newPresenter, so every `presenter as BusinessListPresenter` cast depends
     * on that type.
     */
    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    protected fun newPresenter(): BusinessListPresenter {
        return BusinessListPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_business_window
    }

    /**
     * Assigned once in initView; showBusinessList and the item click both rely on it being set
     * first.
     */
    private lateinit var adapter: BusinessWindowAdapter

    override fun initView() {
        val bar = ImmersionBar.with(this)
        bar.transparentStatusBar()
        bar.navigationBarColor(R.color.white)
        bar.navigationBarDarkIcon(true)
        bar.init()

        findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(context)

        adapter = BusinessWindowAdapter()
        adapter!!.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The current user's token goes into the request model, which is serialized to
                // JSON and carried to the page as jsonInfo.
                val requestModel = H5DangJianRequestModel()
                requestModel.setToken(UserDbModel.getMyToken())
                val jsonInfo = Gson().toJson(requestModel)
                val quickBean = QuickBean()
                // The detail URL is the web URL stored for the "企业之窗" menu plus an id query, e.g.
                // base + "?id=42" for an item whose id is 42.
                quickBean.pageUrl =
                    LevelTwoMenuDbModel.getWebUrlByMenuName("企业之窗") +
                            "?id=" + this@BusinessWindowActivity.adapter.getItem(position).id
                quickBean.jsonInfo = jsonInfo
                quickBean.setMyTitle("企业详情")
                PageUtils.goH5(context, quickBean)
            }
        })

        findViewById<RecyclerView>(R.id.rv).adapter = adapter

        findViewById<View>(R.id.viewQuit).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                finish()
            }
        })

        findViewById<EditText>(R.id.etSearchKey).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // No text is passed along here; the current keyword is available to the presenter only
            // through getSearchKeyword.
            override fun afterTextChanged(s: Editable?) {
                (presenter as BusinessListPresenter).scheduleRefresh()
            }
        })

        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout)
        // Pull-to-refresh passes true, the same flag initData uses for the first load, while
        // load-more passes false.
        refreshLayout.setOnRefreshListener {
            (presenter as BusinessListPresenter).fetchBusinessList(
                true
            )
        }
        refreshLayout.setOnLoadMoreListener { (presenter as BusinessListPresenter).fetchBusinessList(false) }

        findViewById<EditText>(R.id.etSearchKey).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The search key hides the keyboard before scheduling the refresh; returning true
                // for every action id consumes all editor actions, not only search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SoftKeyboardUtil.hideSoftKeyboard(activity)

                    (presenter as BusinessListPresenter).scheduleRefresh()
                }
                return true
            }
        })

        findViewById<View>(R.id.viewGoMap).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                startActivity(Intent(context, BusinessMapActivity::class.java))
            }
        })
    }

    override fun initData() {
        (presenter as BusinessListPresenter).fetchBusinessList(true)
    }

    override fun showBusinessList(list: List<BusinessWindowListResponseModel.Result.ListBean>, isRefresh: Boolean) {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout)
        // The refresh layout, adapter, new page and isRefresh flag go to ViewBinder together with
        // layout_empty_data as the empty view.
        ViewBinder.handPageListDataWithEmptyView(
            refreshLayout,
            adapter,
            list,
            isRefresh,
            R.layout.layout_empty_data
        )
    }

    override fun getSearchKeyword(): String {
        return findViewById<EditText>(R.id.etSearchKey).text.toString()
    }

    /**
     * Makes the same call as the refresh layout's load-more listener; this one fulfils the
     * OnLoadMoreListener interface.
     */
    override fun onLoadMore() {
        (presenter as BusinessListPresenter).fetchBusinessList(false)
    }
}
