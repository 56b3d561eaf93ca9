/*
 * Shows a two-tab screen of emergency notices, with a fixed tab indicator over a ViewPager whose
 * pages are EmergencyNoticeListFragment instances. initView2 styles the indicator and attaches
 * NoticePagerAdapter with an empty list, so no tabs exist yet. initData then supplies the two tab
 * titles, and setData makes the tabs and pages appear. initData uses the lateinit adapter, so it
 * must run after initView2. A page's position picks the list type passed to its fragment: position
 * 0 gets "1" and every other position gets "2".
 */
package com.zalvilix.petro.ui.emergencynotice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petrohpl.R
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.ColorBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.yalantis.ucrop.util.ScreenUtils

class EmergencyNoticeActivity : BaseTitleActivity<BasePresenter<*>>(), EmergencyNoticeView {

    private lateinit var layoutInflater: LayoutInflater
    private lateinit var adapter: NoticePagerAdapter
    private var indicatorViewPager: IndicatorViewPager? = null

    override fun createPresenter() = EmergencyNoticePresenter(this)

    override fun initView2() {
        // The slide bar under the selected tab uses the same color as the selected title and is
        // 1.5dp thick.
        val slidebar = ColorBar(
            context,
            ContextCompat.getColor(context, R.color.login_title_checked),
            ScreenUtils.dip2px(context, 1.5f)
        )
        // The bar has a fixed width of 172.5dp and does not follow each tab's text width.
        slidebar.setWidth(ScreenUtils.dip2px(context, 172.5f))
        findViewById<FixedIndicatorView>(R.id.fragment_tabmain_indicator).setScrollBar(slidebar)

        val select = ContextCompat.getColor(context, R.color.login_title_checked)
        val unSelect = ContextCompat.getColor(context, R.color.black)
        // As the pager moves, tab text fades between the selected and unselected colors. Both
        // sizes are 16, so the text never scales.
        findViewById<FixedIndicatorView>(R.id.fragment_tabmain_indicator).setOnTransitionListener(
            OnTransitionTextListener().setColor(
                select,
                unSelect
            ).setSize(16f, 16f)
        )

        // This inflater builds the tab views; getViewForTab needs it set before any tab is drawn.
        layoutInflater = LayoutInflater.from(applicationContext)
        indicatorViewPager = IndicatorViewPager(
            findViewById<FixedIndicatorView>(R.id.fragment_tabmain_indicator),
            findViewById<ViewPager>(R.id.fragment_tabmain_viewPager)
        )

        // The adapter starts empty, so getCount is 0 until initData calls setData.
        adapter = NoticePagerAdapter(supportFragmentManager, ArrayList())
        adapter.setInflater(layoutInflater)
        indicatorViewPager?.let {
            it.setAdapter(adapter)
        }
    }

    override fun initData() {
        val arrayList = ArrayList<String>().apply {
            add("最新通告")
            add("历史通告")
        }
        // The offscreen limit equals the tab count (2 here), so both pages' fragments stay alive
        // while switching tabs.
        indicatorViewPager?.setPageOffscreenLimit(arrayList.size)
        adapter.setData(arrayList)
    }

    /**
     * Supplies one TextView tab title and one list fragment for each entry in datas.
     */
    inner class NoticePagerAdapter(
        fragmentManager: FragmentManager,
        datas1: List<String>
    ) : IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {

        /**
         * This stays null until setInflater is called. With no convertView, a null inflater gives
         * null, and the cast to TextView then fails.
         */
        private var inflater: LayoutInflater? = null
        private val datas: MutableList<String> = mutableListOf<String>()

        fun setInflater(inflater: LayoutInflater) {
            this.inflater = inflater
        }

        override fun getCount(): Int {
            return datas.size
        }

        /**
         * Replaces all titles and notifies the pager, so getCount and the tabs are rebuilt from
         * the new list.
         */
        fun setData(models: List<String>) {
            datas.clear()
            datas.addAll(models)
            notifyDataSetChanged()
        }

        /**
         * Reuses convertView when one is given and otherwise inflates tab_knowledge, whose root
         * must be a TextView for the cast.
         */
        override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
            val resultView = (convertView ?: inflater?.inflate(
                R.layout.tab_knowledge,
                container, false
            )) as TextView
            resultView.text = datas[position]
            return resultView
        }

        /**
         * Each call creates a new fragment, and the list type goes in through its arguments
         * Bundle.
         */
        override fun getFragmentForPage(position: Int): Fragment {
            return EmergencyNoticeListFragment().also {
                val b = Bundle()
                b.putString(
                    "emergency_notice_list_type",
                    if (position == 0) "1" else "2"
                )
                it.arguments = b
            }
        }

        /**
         * This block runs after the datas initializer above it, because Kotlin runs initializers
         * in textual order, so the copy into datas is valid.
         */
        init {
            datas.clear()
            datas.addAll(datas1)
        }
    }

    override fun getLayoutId() = R.layout.activity_emergency_notice

    override fun getTitleText() = "应急通告"
}
