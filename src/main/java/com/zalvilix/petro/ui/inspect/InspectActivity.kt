/*
 * Tabbed inspection screen that joins a FixedIndicatorView and a ViewPager through
 * IndicatorViewPager. The inner pager adapter supplies a TextView for each tab and a new
 * InspectFragment for each page, with the tab's title in its arguments. initView2 creates the
 * adapter with no titles, and initData then fills in the four status titles. Counts are reloaded
 * on every onResume and through refresh(). They return through showPendingCount and
 * showFinishedCount, which show or hide the badge views.
 */
package com.zalvilix.petro.ui.inspect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petrohpl.R
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.ColorBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.yalantis.ucrop.util.ScreenUtils

class InspectActivity : BaseTitleActivity<BasePresenter<*>>(), InspectNumView {

    /**
     * Set in initView2. initData reaches it through a safe call.
     */
    private var indicator: IndicatorViewPager? = null
    private var inflater: LayoutInflater? = null
    /**
     * Created empty in initView2 and filled in initData, so initView2 must run first.
     */
    private lateinit var pagerAdapter: InspectPagerAdapter

    //加载布局
    override fun getLayoutId(): Int {
        return R.layout.activity_inspect
    }

    override fun getTitleText(): String {
        return "巡查"
    }

    //创建Presenter
    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    protected fun newPresenter(): InspectNumPresenter {
        return InspectNumPresenter(this)
    }

    //初始化控件
    override fun initView2() {
        // The scroll bar uses the selected-tab color and is 2dp thick. The next line sets its
        // width to 20dp.
        val scrollBar = ColorBar(context, ContextCompat.getColor(context, R.color.login_title_checked), ScreenUtils.dip2px(context, 2f))
        scrollBar.setWidth(ScreenUtils.dip2px(context, 20f))
        findViewById<FixedIndicatorView>(R.id.fragment_tabmain_indicator).setScrollBar(scrollBar)
        val colorSelected = ContextCompat.getColor(context, R.color.login_title_checked)
        val colorNormal = ContextCompat.getColor(context, R.color.three_19)
        // Selected tabs use colorSelected at size 16, and other tabs use colorNormal at size 14.
        findViewById<FixedIndicatorView>(R.id.fragment_tabmain_indicator).setOnTransitionListener(OnTransitionTextListener().setColor(colorSelected, colorNormal).setSize(16f, 14f))

        // This inflater is handed to the pager adapter, which needs it to build tab views.
        inflater = LayoutInflater.from(applicationContext)
        indicator = IndicatorViewPager(findViewById<FixedIndicatorView>(R.id.fragment_tabmain_indicator), findViewById<ViewPager>(R.id.fragment_tabmain_viewPager))

        // Starts with an empty title list, so getCount is 0 until setTitles runs.
        pagerAdapter = InspectPagerAdapter(supportFragmentManager, ArrayList())
        pagerAdapter.setInflater(inflater)

        indicator?.setAdapter(pagerAdapter)
    }

    override fun initData() {
        val titles = ArrayList<String>()
        titles.add("全部")
        titles.add("未开始")
        titles.add("未完成")
        titles.add("已完成")
        // Set to the tab count, which is 4 here.
        indicator?.setPageOffscreenLimit(titles.size)

        // setTitles calls notifyDataSetChanged, so the tabs and pages appear after this call.
        pagerAdapter.setTitles(titles)
    }

    /**
     * The badge counts are refreshed every time the screen comes back into view, not only on first
     * creation.
     */
    override fun onResume() {
        super.onResume()

        (presenter as InspectNumPresenter).loadInspectNum()
    }

    override fun showPendingCount(count: Int) {
        // A count of zero or less hides the badge. The text is set in every case.
        findViewById<TextView>(R.id.tvWksNum).visibility = if (count > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvWksNum).text = count.toString()
    }

    override fun showFinishedCount(count: Int) {
        findViewById<TextView>(R.id.tvDwcNum).visibility = if (count > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvDwcNum).text = count.toString()
    }

    /**
     * Public way to trigger the same count reload that onResume performs.
     */
    fun refresh() {
        (presenter as InspectNumPresenter).loadInspectNum()
    }

    inner class InspectPagerAdapter(fm: FragmentManager?, datas: List<String>) : IndicatorViewPager.IndicatorFragmentPagerAdapter(fm) {
        /**
         * The titles are copied into this list, so changes to the list passed in do not reach the
         * adapter.
         */
        private val titles: MutableList<String> = ArrayList()
        private var inflater: LayoutInflater? = null

        init {
            titles.clear()
            titles.addAll(datas)
        }

        fun setInflater(inflater: LayoutInflater?) {
            this.inflater = inflater
        }

        fun setTitles(models: List<String>) {
            titles.clear()
            titles.addAll(models)
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return titles.size
        }

        /**
         * Recycles convertView when one is given and inflates tab_inspect only otherwise.
         * setInflater must have been called before tabs are drawn.
         */
        override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
            var tabView = convertView
            if (tabView == null) {
                tabView = inflater?.inflate(R.layout.tab_inspect, container, false)
            }
            (tabView as TextView).text = titles[position]
            return tabView
        }

        /**
         * Position maps directly to a title. For example, position 2 gives "未完成" to the fragment.
         */
        override fun getFragmentForPage(position: Int): Fragment {
            // A new fragment is built for each request. Its title is stored under
            // InspectListPresenter.typeKey.
            val fragment = InspectFragment()
            val bundle = Bundle()
            bundle.putString(InspectListPresenter.typeKey, titles[position])
            fragment.arguments = bundle
            return fragment
        }
    }
}
