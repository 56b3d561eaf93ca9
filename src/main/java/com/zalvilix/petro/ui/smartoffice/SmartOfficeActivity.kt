package com.zalvilix.petro.ui.smartoffice

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.jpush.im.android.api.JMessageClient
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R

/**
 * 移动通讯录: two tabs, the IM conversations (ChatFragment) and the company address book
 * (AddressBookFragment); the chat tab shows the unread message count.
 */
class SmartOfficeActivity : BaseTitleActivity<OfficeListPresenter>(), OfficeListView {

    private val chatFragment = ChatFragment()
    private val addressBookFragment = AddressBookFragment()
    private var currentFragment: Fragment? = null

    override fun createPresenter() = OfficeListPresenter(this)

    override fun getLayoutId() = R.layout.activity_smart_office

    override fun getTitleText() = "移动通讯录"

    override fun initView2() {
        findViewById<View>(R.id.tvTabChat).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                switchTab(0)
            }
        })
        findViewById<View>(R.id.tvTabAddressBook).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                switchTab(1)
            }
        })
    }

    override fun initData() {
        switchTab(0)
    }

    override fun onResume() {
        super.onResume()
        updateUnreadBadge()
    }

    /**
     * 0 shows the conversations, 1 the address book; fragments are hidden and shown, not replaced.
     */
    private fun switchTab(index: Int) {
        val fragment = if (index == 0) chatFragment else addressBookFragment
        setTabColor(R.id.tvTabChat, index == 0)
        setTabColor(R.id.tvTabAddressBook, index == 1)
        if (currentFragment == fragment) return
        val transaction = supportFragmentManager.beginTransaction()
        currentFragment?.let { transaction.hide(it) }
        currentFragment = fragment
        if (fragment.isAdded) {
            transaction.show(fragment).commitAllowingStateLoss()
        } else {
            transaction.add(R.id.frameOffice, fragment).show(fragment).commitAllowingStateLoss()
        }
    }

    private fun setTabColor(id: Int, checked: Boolean) {
        findViewById<TextView>(id).setTextColor(ContextCompat.getColor(context,
            if (checked) R.color.login_title_checked else R.color.three_54))
    }

    /**
     * Shows the count of all unread IM messages on the chat tab, hidden when there are none.
     */
    fun updateUnreadBadge() {
        val count = JMessageClient.getAllUnReadMsgCount()
        val tvUnread = findViewById<TextView>(R.id.tvUnread)
        tvUnread.text = if (count > 99) "99+" else count.toString()
        tvUnread.visibility = if (count > 0) View.VISIBLE else View.GONE
    }
}
