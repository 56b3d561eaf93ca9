/*
 * Lets the user pick a vehicle violation type from a searchable dictionary list and returns the
 * choice to the calling screen. A DictSearchPresenter, built with this activity as its DictView,
 * does the loading and filtering. initData, pull-to-refresh and the keyboard search key call
 * filterDictItems, each keyword edit calls scheduleSearch, and results come back through
 * showDictItems. Picking a row sets RESULT_OK with the label, value and score extras and closes
 * the screen.
 */
package com.zalvilix.petro.ui.car

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.DictDataResponseModel
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.activity_illegal_type.*

/**
 * 车辆违法类型
 */
class IllegalTypeActivity : BaseTitleActivity<BasePresenter<*>>(), TextWatcher,
        DictView {
    // Assigned in initView2 and read by both the click listener and showDictItems.
    private lateinit var mAdapter: IllegalTypeAdapter

    override fun getTitleText(): String {
        return "违法类型"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_illegal_type
    }

    // The casts of presenter elsewhere in this class depend on this method returning a
    // DictSearchPresenter.
    override fun createPresenter(): DictSearchPresenter {
        return DictSearchPresenter(this)
    }

    override fun initView2() {
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter = IllegalTypeAdapter().apply {
            setOnItemClickListener(object : NoDoubleOnItemClickListener() {
                override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // 返回上个页面数据
                    val item = mAdapter.getItem(position)
                    val intent = Intent().apply {
                        putExtra("illegalTypeName", item.dictLabel ?: "")
                        putExtra("illegalType", item.dictValue ?: "")
                        // The score extra comes from the entry's remark and falls back to "0".
                        // Label and value fall back to empty strings.
                        putExtra("score", item.remark ?: "0")
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            })
        }
        rv.adapter = mAdapter
        etKeyword.addTextChangedListener(this)
        smallRefreshLayout.setOnRefreshListener {
            (presenter as DictSearchPresenter).filterDictItems()
        }
        // Loading more fetches nothing: it hands ViewBinder an empty list with the flag false,
        // while refresh results use true.
        smallRefreshLayout.setOnLoadMoreListener {
            ViewBinder.handPageListDataWithEmptyView(smallRefreshLayout, mAdapter, ArrayList<DictDataResponseModel.ResultBean.ListBean>(), false, R.layout.layout_empty_data)
        }
        initSearchAction()
    }

    override fun initData() {
        (presenter as DictSearchPresenter).filterDictItems()
    }

    override val searchText: String get() = etKeyword.text.toString()

    override fun showDictItems(illegalTypeList: ArrayList<DictDataResponseModel.ResultBean.ListBean>) {
        // Refresh is finished before binding, so the refresh indicator stops whether or not the
        // list is empty.
        smallRefreshLayout.finishRefresh()
        ViewBinder.handPageListDataWithEmptyView(smallRefreshLayout, mAdapter, illegalTypeList, true, R.layout.layout_empty_data)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Every edit goes through scheduleSearch rather than filtering at once. The search key below
    // filters immediately.
    override fun afterTextChanged(s: Editable?) {
        (presenter as DictSearchPresenter).scheduleSearch()
    }

    fun initSearchAction() {
        etKeyword.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    val imm = etKeyword.context
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    (presenter as DictSearchPresenter).filterDictItems()
                    // Returning true consumes the search action. Other actions return false and
                    // keep their default handling.
                    return true
                }
                return false
            }
        })
    }
}
