/*
 * Shows a list of emergency events as three status tabs over a ViewPager, with one
 * EmergencyEventListFragment per tab and a search box above them. initView2 builds the tab
 * indicator and an empty adapter, and initData then loads the three tab titles into it. Edits in
 * the search box are debounced through a main-thread handler, and when the delay ends every tab's
 * fragment is asked to refresh its list.
 */
package com.zalvilix.petro.ui.emergencyevent

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petrohpl.R
import com.shizhefei.view.indicator.RecyclerIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.ColorBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.yalantis.ucrop.util.ScreenUtils

/**
 * 【应急事件列表】页面
 */
class EEListActivity : BaseTitleActivity<BasePresenter<*>>(), TextWatcher, EventEmptyView {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted, and removed again, as the same instance so that a pending refresh can be cancelled
     * by identity.
     */
    private val refreshRunnable = Runnable { refreshFragments() }
    private lateinit var adapter: TabPagerAdapter
    private var inflater: LayoutInflater? = null
    private var indicator: IndicatorViewPager? = null
    private lateinit var typeList: ArrayList<String>

    override fun createPresenter(): EmergencyNoticePresenter {
        return EmergencyNoticePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_emergency_event_list
    }

    override fun getTitleText(): String {
        return "应急事件列表"
    }

    override fun initView2() {
        //textColor
        val textColor = ContextCompat.getColor(this, R.color.login_title_checked)
        //bar color
        val barColor = ContextCompat.getColor(this, R.color.login_title_checked)
        // The underline under the selected tab is 1.5dp thick and 20dp wide.
        val scrollBar: ColorBar = ColorBar(this, barColor, ScreenUtils.dip2px(this, 1.5f))
        scrollBar.setWidth(ScreenUtils.dip2px(this, 20f))
        findViewById<RecyclerIndicatorView>(R.id.fragment_tabmain_indicator)
            .setScrollBar(scrollBar)
        //text size
        val checkSize = 16f
        // Both sizes are 16, so selecting a tab changes only its text colour.
        val unCheckSize = 16f
        val unCheckColor = ContextCompat.getColor(this, R.color.black)
        val transitionListener = OnTransitionTextListener()
            .setColor(textColor, unCheckColor)
            .setSize(checkSize, unCheckSize)
        findViewById<RecyclerIndicatorView>(R.id.fragment_tabmain_indicator).setOnTransitionListener(
            transitionListener
        )
        inflater = LayoutInflater.from(this.applicationContext)
        indicator = IndicatorViewPager(
            findViewById<RecyclerIndicatorView>(R.id.fragment_tabmain_indicator),
            findViewById<ViewPager>(R.id.fragment_tabmain_viewPager)
        )

        adapter = TabPagerAdapter(supportFragmentManager, ArrayList())
        adapter.setInflater(inflater)
        indicator?.setAdapter(adapter)
        findViewById<EditText>(R.id.etSearchKey).addTextChangedListener(this)
    }

    override fun initData() {
        typeList = ArrayList()
        typeList.add("全部")
        typeList.add("进行中")
        typeList.add("已结束")
        // The limit is 3, which covers every other page, so all three page fragments stay loaded.
        indicator?.setPageOffscreenLimit(typeList.size)
        // adapter is lateinit and set in initView2, so that method must run before this one or
        // this access throws.
        adapter.replaceData(typeList)
    }

    /**
     * Reads the live text of the search box at call time, so it always gives the current query.
     */
    fun getSearchKey(): String {
        return findViewById<EditText>(R.id.etSearchKey).text.toString()
    }

    inner class TabPagerAdapter(
        fragmentManager: FragmentManager,
        datas: List<String>
    ) : IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {
        private val items: MutableList<String>
        private var inflater: LayoutInflater? = null

        /**
         * Copies the given list, so later changes to the caller's list do not reach the tabs.
         */
        init {
            items = ArrayList()
            items.clear()
            items.addAll(datas)
        }

        fun setInflater(inflater: LayoutInflater?) {
            this.inflater = inflater
        }

        fun replaceData(models: List<String>) {
            items.clear()
            items.addAll(models)
            notifyDataSetChanged()
        }

        override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
            var view = convertView
            // A recycled tab view is reused, and only a new tab is inflated. The cast below needs
            // the tab layout's root to be a TextView.
            if (view == null) {
                view = inflater?.inflate(R.layout.tab_emergency_event_list, container, false)
            }
            val textView = view as TextView
            textView.text = items[position]
            return view
        }

        override fun getFragmentForPage(position: Int): Fragment {
            val fragment = EmergencyEventListFragment()
            val bundle = Bundle()
            // Shifts the page index down by one: "全部" at position 0 sends "-1", position 1 sends
            // "0", and position 2 sends "1".
            bundle.putString("emergency_event_list_type", (position - 1).toString() + "")
            fragment.arguments = bundle
            return fragment
        }

        override fun getCount(): Int {
            return items.size
        }
    }

    private fun refreshFragments() {
        // Visits each tab index from 0 to size−1 and asks that tab's fragment to reload.
        for (i in 0..typeList.size.minus(1)) {
            val fragment = adapter.getExitFragment(i)
            (fragment as EmergencyEventListFragment).refreshList()
        }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Debounce: each edit cancels any pending refresh and schedules a new one. Typing "abc"
        // quickly refreshes once, 500 ms after the "c".
        handler.removeCallbacks(refreshRunnable)
        handler.postDelayed(refreshRunnable, 500)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onDestroy() {
        // Drops a pending refresh so it cannot run against this activity's fragments after it is
        // destroyed.
        handler.removeCallbacks(refreshRunnable)
        super.onDestroy()
    }
}
