/*
 * Search screen for second-level service menus: each edit of etKeyword, and any editor action,
 * asks SearchServicePresenter to search. The presenter then reads the text back through getKeyword
 * and returns matches through showSearchResult, which fills a five-column grid and a summary line.
 * A grid tap goes to the presenter's onMenuClick, which may later call back navigateToSmartOffice
 * or callHotline. The presenter comes from createPresenter and is cast to SearchServicePresenter
 * wherever it is used, so the two must stay paired.
 */
package com.zalvilix.petro.ui.searchservice

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.madapter.MyServiceSecMenuAdapter
import com.zalvilix.petro.ui.smartoffice.SmartOfficeActivity
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.SoftKeyboardUtil
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petro.widget.CallPhoneDialog
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.activity_search_service.*
import android.content.Intent

class SearchServiceActivity : BaseActivity<BasePresenter<*>>(), TextWatcher, SearchServiceView {
    private lateinit var adapter: MyServiceSecMenuAdapter
    protected fun newPresenter(): SearchServicePresenter {
        return SearchServicePresenter(this)
    }

    override fun initView() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .init()
        // Swipe-to-refresh is turned off here; the layout is still passed to ViewBinder when
        // results arrive.
        smallRefreshLayout.isEnabled = false
        viewQuit.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                finish()
            }
        })
        etKeyword.requestFocus()
        rvSearch!!.layoutManager = GridLayoutManager(
            context, 5
        )
        adapter = MyServiceSecMenuAdapter()
        // The item is read from the activity's adapter field, not the callback's adapter
        // parameter, and cast to LevelTwoMenuDbModel.
        adapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val infoModel = this@SearchServiceActivity.adapter.getItem(position) as LevelTwoMenuDbModel
                (presenter as SearchServicePresenter).onMenuClick(infoModel)
            }
        })
        rvSearch!!.setAdapter(adapter)
        etKeyword.addTextChangedListener(this)
        // Every editor action, whatever its actionId, hides the keyboard and starts a search.
        // Returning true consumes the event.
        etKeyword.setOnEditorActionListener { v, actionId, event ->
            SoftKeyboardUtil.hideSoftKeyboard(activity)
            (presenter as SearchServicePresenter).search()
            true
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Runs on every keystroke. The presenter collapses bursts into one query 500 ms after the last
     * change.
     */
    override fun afterTextChanged(s: Editable?) {
        (presenter as SearchServicePresenter).search()
    }

    /**
     * Must return SearchServicePresenter, because the click, editor and text callbacks cast
     * presenter to that type.
     */
    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    override fun initData() {}
    override fun getLayoutId(): Int {
        return R.layout.activity_search_service
    }

    override fun getKeyword(): String {
        return etKeyword.text.toString()
    }

    override fun showSearchResult(menuModels: List<LevelTwoMenuDbModel>) {
        ViewBinder.handPageListDataWithEmptyView(
            smallRefreshLayout,
            adapter,
            menuModels,
            true,
            R.layout.layout_empty_search_data
        )
        val keyword = etKeyword.text.toString()
        // The summary line is hidden while the keyword is empty. In that case the presenter has
        // sent an empty list.
        clSearchInfo.visibility = if (keyword.length == 0) View.GONE else View.VISIBLE
        val spanString = SpannableString(
            "搜索\"" + keyword + "\",共找到" + menuModels.size + "条结果"
        )
        val highlightSpan = ForegroundColorSpan(
            ContextCompat.getColor(
                context,
                R.color.login_title_checked
            )
        )
        // A second span object with the same color is needed because setSpan on an already
        // attached span moves it instead of adding a copy.
        val loginTitleSpan = ForegroundColorSpan(
            ContextCompat.getColor(
                context,
                R.color.login_title_checked
            )
        )
        // The prefix before the keyword is three characters, so the keyword spans [3, 3 + length).
        // For keyword "ab" with 12 results, the text is 15 characters long: "ab" takes 3..5 and
        // "12" takes 10..12.
        spanString.setSpan(highlightSpan, 3, keyword.length + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // highlight the digits of the result count before the trailing "条结果"
        val countLength = menuModels.size.toString().length
        spanString.setSpan(
            loginTitleSpan, spanString.length - 3 - countLength, spanString.length - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvSearchInfo.text = spanString
    }

    override fun getContext(): Context? {
        return context
    }

    /**
     * Called by the presenter once the user's isAuth check passes. It starts SmartOfficeActivity
     * with a plain intent.
     */
    override fun navigateToSmartOffice(enterpriseId: String?, enterpriseName: String?, departmentId: String?) {
        startActivity(Intent(context, SmartOfficeActivity::class.java))
    }

    override fun callHotline(phone: String) {
        // The presenter passes an empty phone when the hotline request fails or returns no number,
        // so a toast is shown instead of the dialog.
        if (phone.length == 0) {
            showToast("暂无热线")
            return
        }
        val callPhoneDialog = CallPhoneDialog(context)
        callPhoneDialog.setPhone(phone)
        callPhoneDialog.setActivity(activity)
        callPhoneDialog.show()
    }
}
