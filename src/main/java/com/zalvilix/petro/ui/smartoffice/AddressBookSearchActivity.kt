/*
 * Drives a contact search screen in which a presenter does the lookup and this activity supplies
 * the keyword and renders the results. Edits to the keyword field schedule a search, while the
 * keyboard's search action and pull-to-refresh start one directly. The presenter reads the keyword
 * property and returns matches through showSearchResults, which fills the adapter, highlights the
 * keyword, and shows a coloured summary line. Tapping a result opens a chat with that person.
 * initView2 must run before any results arrive, because it creates mAdapter.
 */
package com.zalvilix.petro.ui.smartoffice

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
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.madapter.AddressBookSearchAdapter
import com.zalvilix.petro.repmodels.SearchDepartmentInfoResponseModel
import com.zalvilix.petro.ui.chat.ChatActivity
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.SoftKeyboardUtil
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.ArrayList

class AddressBookSearchActivity : BaseTitleActivity<BasePresenter<*>>(), TextWatcher, SearchDepartmentView {
    private lateinit var mAdapter: AddressBookSearchAdapter

    override fun getTitleText(): String {
        return "\u79fb\u52a8\u901a\u8baf\u5f55"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_address_book_search
    }

    /**
     * The presenter built here is later cast to SearchDepartmentPresenter in several listeners, so
     * it must stay that type.
     */
    override fun createPresenter(): BasePresenter<*> {
        return createSearchPresenter()
    }

    protected fun createSearchPresenter(): SearchDepartmentPresenter {
        return SearchDepartmentPresenter(this)
    }

    override fun initData() {

    }

    override fun initView2() {
        findViewById<EditText>(R.id.etKeyword).requestFocus()
        findViewById<EditText>(R.id.etKeyword).addTextChangedListener(this)
        findViewById<RecyclerView>(R.id.rvSearch).layoutManager = LinearLayoutManager(context)
        mAdapter = AddressBookSearchAdapter()
        mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val person = mAdapter.getItem(position)
                // The person's id is formatted by FormatUtils to form the chat user name, and the
                // display name is passed alongside it.
                ChatActivity.launcher.start(activity, FormatUtils.formatJiGuangUserName(person.id), person.name)
            }

        })
        findViewById<RecyclerView>(R.id.rvSearch).adapter = mAdapter
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnRefreshListener {
            (presenter as SearchDepartmentPresenter).search()
        }

        // Load-more never asks the presenter for another page; it hands ViewBinder an empty list
        // with the flag false.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnLoadMoreListener {
            ViewBinder.handPageListDataWithEmptyView(findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout), mAdapter, ArrayList<SearchDepartmentInfoResponseModel.ResultBean>(), false, R.layout.layout_empty_data)
        }
        findViewById<EditText>(R.id.etKeyword).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyboard is hidden before the search starts, so results are not covered by
                // it.
                SoftKeyboardUtil.hideSoftKeyboard(activity)
                (presenter as SearchDepartmentPresenter).search()
            }
            // Returning true consumes every editor action, not only the search action.
            true
        })
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Each edit, including clearing the field, calls scheduleSearch rather than search.
     */
    override fun afterTextChanged(s: Editable?) {
        (presenter as SearchDepartmentPresenter).scheduleSearch()
    }

    /**
     * The keyword is read fresh from the field on each access, so it reflects the text at the
     * moment the presenter asks.
     */
    override val keyword: String get() {
        return findViewById<EditText>(R.id.etKeyword).text.toString()
    }

    override fun showSearchResults(result: List<SearchDepartmentInfoResponseModel.ResultBean>) {
        ViewBinder.handPageListDataWithEmptyView(findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout), mAdapter, result, true, R.layout.layout_empty_data)
        val text = findViewById<EditText>(R.id.etKeyword).text.toString()
        mAdapter.setKeyword(text)
        // The summary row is shown only when the field is non-empty.
        findViewById<ConstraintLayout>(R.id.clSearchInfo).visibility = (if (text.isEmpty()) View.GONE else View.VISIBLE)
        val span = SpannableString("\u641c\u7d22\"$text\",\u5171\u627e\u5230${result.size}\u6761\u7ed3\u679c")
        val index1 = ForegroundColorSpan(ContextCompat.getColor(context, R.color.login_title_checked))
        val index2 = ForegroundColorSpan(ContextCompat.getColor(context, R.color.login_title_checked))
        // prefix before the keyword and suffix after the count are both 3 characters long
        span.setSpan(index1, 3, text.length + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Worked example with keyword "ab" and 12 results: the span is 3 + 2 + 2 + 3 + 2 + 3 = 15
        // characters long, and the keyword colour covers 3..5. resultLen is 15 - 3 = 12 and
        // countLength is 2, so the count colour covers 10..12, which is exactly "12".
        val countLength = result.size.toString().length
        val resultLen = span.length - 3
        span.setSpan(index2, resultLen - countLength, resultLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvSearchInfo).text = span
    }
}
