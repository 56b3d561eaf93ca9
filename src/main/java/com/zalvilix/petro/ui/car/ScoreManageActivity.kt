/*
 * Hosts a four-tab screen of score records filtered by status, plus an add button that opens
 * ScoreAddCarActivity. initView2 wires a FixedIndicatorView and a ViewPager together through
 * IndicatorViewPager and installs TabPagerAdapter with an empty list. initData then supplies the
 * four tab labels, which sets the adapter's count and makes it build one ScoreManageFragment per
 * tab. initData uses mAdapter, so initView2 has to run first.
 */
package com.zalvilix.petro.ui.car

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.ColorBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.yalantis.ucrop.util.ScreenUtils

class ScoreManageActivity : BaseTitleActivity<BasePresenter<*>>(), CarBaseView {

    private var inflater: LayoutInflater? = null
    private var tabIndicator: IndicatorViewPager? = null
    /**
     * Assigned in initView2; because it is lateinit, any access before that throws.
     */
    private lateinit var mAdapter: TabPagerAdapter

    override fun getLayoutId(): Int = R.layout.activity_score_manage

    override fun getTitleText(): String = "记分管理"

    override fun createPresenter(): CarPlaceholderPresenter = CarPlaceholderPresenter(this)

    override fun initView2() {
        // The indicator bar is 2dp high and 20dp wide, in the same colour used for the selected
        // tab text.
        val indicatorColorBar = ColorBar(
            context,
            ContextCompat.getColor(context, R.color.login_title_checked),
            ScreenUtils.dip2px(context, 2F)
        )
        indicatorColorBar.setWidth(ScreenUtils.dip2px(context, 20F))
        findViewById<FixedIndicatorView>(R.id.fragment_tabmain_indicator).setScrollBar(indicatorColorBar)
        val selectTextColor = ContextCompat.getColor(context, R.color.login_title_checked)
        val unselectTextColor = ContextCompat.getColor(context, R.color.black)
        // Selected tab text is size 16 in the checked colour, and unselected tab text is size 14
        // in black.
        findViewById<FixedIndicatorView>(R.id.fragment_tabmain_indicator)
            .setOnTransitionListener(
                OnTransitionTextListener().setColor(selectTextColor, unselectTextColor).setSize(16f, 14f)
            )
        inflater = LayoutInflater.from(applicationContext)
        tabIndicator = IndicatorViewPager(
            findViewById<FixedIndicatorView>(R.id.fragment_tabmain_indicator),
            findViewById<ViewPager>(R.id.fragment_tabmain_viewPager)
        )
        mAdapter = TabPagerAdapter(supportFragmentManager, ArrayList())
        mAdapter.setInflater(inflater)
        tabIndicator?.setAdapter(mAdapter)
        findViewById<Button>(R.id.btnAdd).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                startActivity(Intent(context, ScoreAddCarActivity::class.java))
            }
        })
    }

    override fun initData() {
        val list = ArrayList<String>()
        list.add("全部")
        list.add("审核中")
        list.add("已通过")
        list.add("未通过")
        mAdapter.setData(list)
        // Setting the offscreen limit to list.size keeps all four fragments alive instead of
        // recreating them on each swipe.
        tabIndicator?.setPageOffscreenLimit(list.size)
    }

    /**
     * Holds the tab labels, and its count sets both the number of tabs and the number of pages.
     */
    inner class TabPagerAdapter(fragmentManager: FragmentManager, datas: List<String>) :
        IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {
        private var inflater: LayoutInflater? = null
        private val items: MutableList<String> = arrayListOf()

        init {
            items.clear()
            items.addAll(datas)
        }

        fun setInflater(inflater: LayoutInflater?) {
            this.inflater = inflater
        }

        fun setData(models: List<String>) {
            items.clear()
            items.addAll(models)
            // notifyDataSetChanged makes the pager and indicator call getCount again and rebuild
            // their tabs for the new labels.
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getFragmentForPage(position: Int): Fragment {
            val fragment = ScoreManageFragment()
            val bundle = Bundle()
            // The status argument is the position minus one: tab 0 passes "-1", and tabs 1 to 3
            // pass "0", "1" and "2".
            bundle.putString("status", "" + (position - 1))
            fragment.arguments = bundle
            return fragment
        }

        override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
            // convertView is reused when one is given, and the root of the tab_score_manage layout
            // must be a TextView for this cast to hold.
            val tab =
                (convertView ?: inflater?.inflate(R.layout.tab_score_manage, container, false)) as TextView
            tab.text = items[position]
            return tab
        }
    }
}
