/*
 * Searches articles by keyword and shows the hits in a paged, refreshable list. Typing reaches the
 * presenter's delayed scheduleSearch through afterTextChanged. The keyboard's search key and
 * pull-to-refresh start a first-page search at once, and load-more asks for a further page.
 * SearchNewsPresenter reads the text back through getKeyword and answers through showSearchResult,
 * which fills the adapter and, on refresh, updates the highlighted summary line. Tapping a hit
 * opens a web page built from a stored menu URL, the article id and the user's token.
 */
package com.zalvilix.petro.ui.searchnews

import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.madapter.SearchArticleAdapter
import com.zalvilix.petro.repmodels.SearchArticleResponseModel
import com.zalvilix.petro.reqmodels.H5DangJianRequestModel
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.PageUtils
import com.zalvilix.petro.utils.SoftKeyboardUtil
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.bean.QuickBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SearchNewsActivity : BaseActivity<BasePresenter<*>>(), TextWatcher, SearchNewsView {

    private lateinit var mAdapter: SearchArticleAdapter

    override fun initData() {

    }

    override fun createPresenter(): BasePresenter<*> {
        // The presenter is cast back to SearchNewsPresenter wherever searchArticles or
        // scheduleSearch is called, so this must keep returning that type.
        return SearchNewsPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_service
    }

    override fun initView() {
        ImmersionBar.with(this).apply {
            transparentStatusBar()
            navigationBarColor(R.color.white)
            navigationBarDarkIcon(true)
        }.init()

        findViewById<View>(R.id.viewQuit).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                this@SearchNewsActivity.finish()
            }
        })
        findViewById<View>(R.id.etKeyword).requestFocus()
        findViewById<EditText>(R.id.etKeyword).addTextChangedListener(this)

        findViewById<RecyclerView>(R.id.rvSearch).layoutManager = LinearLayoutManager(context)
        mAdapter = SearchArticleAdapter()
        mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val basicInfo = mAdapter.getItem(position)
                val h5DangJianRequestModel = H5DangJianRequestModel()
                h5DangJianRequestModel.token = UserDbModel.getMyToken()
                val gson = Gson()
                val quickBean = QuickBean()
                // The page URL is the web URL stored for that menu name with the article id
                // appended, so id 42 gives that URL followed by ?id=42. The same id goes into
                // collectArticleId, and the token travels as JSON in jsonInfo.
                quickBean.pageUrl = LevelTwoMenuDbModel.getWebUrlByMenuName("党建工作")+"?id=${basicInfo.id}"
                quickBean.jsonInfo = gson.toJson(h5DangJianRequestModel)
                quickBean.collectArticleId = basicInfo.id
                PageUtils.goH5(context, quickBean)
            }
        })
        findViewById<RecyclerView>(R.id.rvSearch).adapter = mAdapter

        // Pull-to-refresh searches with isRefresh true and load-more below with false, and the
        // flag is carried through to showSearchResult.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnRefreshListener {
            (presenter as SearchNewsPresenter).searchArticles(true)
        }
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnLoadMoreListener {
            (presenter as SearchNewsPresenter).searchArticles(false)
        }

        findViewById<EditText>(R.id.etKeyword).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search key hides the keyboard and searches immediately, without the delay
                // used while typing.
                SoftKeyboardUtil.hideSoftKeyboard(activity)
                (presenter as SearchNewsPresenter).searchArticles(true)
            }
            // Returning true consumes every editor action, not only the search action.
            true
        }
    }

    override fun getKeyword(): String {
        return findViewById<EditText>(R.id.etKeyword).text.toString()
    }

    override fun showSearchResult(list: List<SearchArticleResponseModel.ResultBean.ListBean>, isRefresh: Boolean, totalCount: Int) {
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).let {
            // ViewBinder gets the list, the refresh flag and the layout to use as the empty view.
            ViewBinder.handPageListDataWithEmptyView(
                it, mAdapter, list, isRefresh, R.layout.layout_empty_search_data
            )

            // The keyword, highlight and summary change only on refresh, so a load-more page
            // leaves them as the first page's search set them.
            if (isRefresh) {
                val keyword = findViewById<EditText>(R.id.etKeyword).text.toString()
                mAdapter.setKeyword(keyword)
                // An empty keyword hides the summary bar, because the presenter then answers with
                // an empty list and a count of 0.
                findViewById<ConstraintLayout>(R.id.clSearchInfo).visibility = if (keyword.isEmpty()) View.GONE else View.VISIBLE
                val spannableStringBuilder = SpannableString("搜索\"${keyword}\",共找到${totalCount}条结果")
                val foregroundColorSpanA =
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.login_title_checked))
                val foregroundColorSpanB =
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.login_title_checked))
                // Span A starts at 3, after the two leading characters and the opening quote, and
                // covers the keyword. For the keyword abc and 12 results, the 16-character text
                // gets span 3..6 on abc and, below, span 11..13 on 12.
                spannableStringBuilder.setSpan(
                    foregroundColorSpanA,
                    3,
                    3 + keyword.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // 结果数的位数
                val size = totalCount.toString().length
                // Counting back from the end skips the three characters after the number, so the
                // span covers exactly the digits whatever the keyword length.
                spannableStringBuilder.setSpan(
                    foregroundColorSpanB,
                    spannableStringBuilder.length - 3 - size,
                    spannableStringBuilder.length - 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tvSearchInfo).text = spannableStringBuilder
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Every edit, including clearing the field, reschedules the search. Of the three TextWatcher
     * callbacks, only this one acts.
     */
    override fun afterTextChanged(s: Editable?) {
        (presenter as SearchNewsPresenter).scheduleSearch()
    }
}
