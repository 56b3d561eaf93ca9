/*
 * Lists emergency contacts page by page and opens a call dialog for a chosen number. Each row's
 * call button dials that row's phone. The large call icon dials the presenter's selectedContact,
 * but only if one is set. Pull-to-refresh and load-more both go through the presenter, which
 * pushes pages back through showContacts and the key contact's name and phone through
 * showContactDetail.
 */
package com.zalvilix.petro.ui.emergencyevent

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.madapter.EmergencyContactAdapter
import com.zalvilix.petro.repmodels.ContactListResponseModel
import com.zalvilix.petro.utils.NoDoubleChildClickListener
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petro.widget.CallPhoneDialog
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.activity_call_now.*

class CallNowActivity : BaseTitleActivity<BasePresenter<*>>(), ContactListView {

    // Declared lateinit, so any use before initView2 assigns it throws.
    private lateinit var mAdapter: EmergencyContactAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_call_now
    }

    override fun getTitleText(): String {
        return "立即呼叫"
    }

    override fun createPresenter(): ContactListPresenter = ContactListPresenter(this)

    override fun initView2() {
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter = EmergencyContactAdapter()
        //设置子view的点击事件
        mAdapter.addChildClickViewIds(R.id.btnCall)
        //设置条目里面子控件的点击事件
        mAdapter.setOnItemChildClickListener(object : NoDoubleChildClickListener() {
            override fun onItemChildNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.btnCall -> {
                        // position indexes the adapter's current data, so the phone dialled
                        // belongs to the row whose button was tapped.
                        val bean = mAdapter.getItem(position)
                        CallPhoneDialog(context).apply {
                            setPhone(bean.phone)
                            setActivity(this@CallNowActivity.activity)
                            create()
                            showDialog()
                        }
                    }
                    else -> {
                    }
                }
            }
        })
        rv.adapter = mAdapter

        ivCallNow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // With no selected contact the tap is silently ignored. The !! on the next lines
                // relies on this check.
                if ((presenter as ContactListPresenter).selectedContact == null) return
                CallPhoneDialog(context).apply {
                    setPhone((this@CallNowActivity.presenter as ContactListPresenter).selectedContact!!.phone)
                    setActivity(this@CallNowActivity.activity)
                    create()
                    showDialog()
                }
            }
        })
        // true asks the presenter for the first page again, and false asks it for the next page.
        smartRefreshLayout.setOnRefreshListener { refreshLayout -> (presenter as ContactListPresenter).loadContacts(true) }
        smartRefreshLayout.setOnLoadMoreListener { refreshLayout -> (presenter as ContactListPresenter).loadContacts(false) }
    }

    override fun initData() {
        // autoRefresh(0) starts a refresh at once and fires the refresh listener above, so the
        // first page loads through the same path as a pull.
        smartRefreshLayout.autoRefresh(0)
    }

    override fun showContacts(contacts: List<ContactListResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
        // isRefresh is passed through so the helper can tell a first page from a later one.
        ViewBinder.handPageListData(smartRefreshLayout, mAdapter, contacts, isRefresh)
    }

    override fun showContactDetail(name: String?, phone: String?) {
        // A null name or phone is shown as empty text rather than the string "null".
        tvKeyName.text = name ?: ""
        tvKeyPhone.text = phone ?: ""
    }
}
