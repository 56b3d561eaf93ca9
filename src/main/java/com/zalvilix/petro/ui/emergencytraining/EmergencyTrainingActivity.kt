/*
 * Shows a tabbed pager of three training categories, each page an EmergencyTrainingFragment.
 * initView2 sets up the tab strip's slider and its text colour and size transition. It then binds
 * the strip and the ViewPager through IndicatorViewPager to a TabPagerAdapter that starts with no
 * items. initData then fills the adapter with the three tab labels. initData relies on mAdapter,
 * which only initView2 assigns, so initView2 must run first or the lateinit access throws.
 */
package com.zalvilix.petro.ui.emergencytraining

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petrohpl.R
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.LayoutBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import kotlinx.android.synthetic.main.activity_emergency_training.*

class EmergencyTrainingActivity : BaseTitleActivity<BasePresenter<*>>(), BaseTrainView {
    private var indicator: IndicatorViewPager? = null
    private lateinit var mAdapter: TabPagerAdapter
    var inflater: LayoutInflater? = null
        private set
    override fun createPresenter() = TrainPlanBasePresenter(this)
    override fun getLayoutId(): Int = R.layout.activity_emergency_training
    override fun initView2() {
        val slideBar = LayoutBar(context, R.layout.layout_indicator_advisory)
        fragment_tabmain_indicator.setScrollBar(slideBar)

        //设置切换监听
        fragment_tabmain_indicator.onTransitionListener = OnTransitionTextListener()
                .setColor(
                        ContextCompat.getColor(context, R.color.login_title_checked),
                        ContextCompat.getColor(context, R.color.three_19)
                )
                .setSize(18f, 14f)
        // The adapter's getViewForTab inflates tabs with this inflater. If tabs were drawn before
        // this assignment, the inflate would yield null and the TextView cast would fail.
        inflater = LayoutInflater.from(applicationContext)
        indicator = IndicatorViewPager(fragment_tabmain_indicator, fragment_tabmain_viewPager)
        // The adapter starts with an empty list, so no pages or tabs exist until updateData is
        // called from initData.
        mAdapter = TabPagerAdapter(supportFragmentManager, arrayListOf())
        indicator!!.setAdapter(mAdapter)
    }

    override fun initData() {
        val arr = arrayListOf<String>()
        arr.add("公共培训")
        arr.add("应急培训")
        arr.add("训练计划");
        // A limit equal to the page count (3 here) lets the pager keep every page alive instead of
        // recreating fragments when the user swipes between distant tabs.
        indicator?.setPageOffscreenLimit(arr.size)
        mAdapter.updateData(arr)
    }

    override fun getTitleText(): String = "应急培训"

    // The adapter is inner so it can reach the activity's inflater. Its items list holds the tab
    // labels and also decides the page count.
    inner class TabPagerAdapter(fm: FragmentManager?, datas: MutableList<String>) : IndicatorViewPager.IndicatorFragmentPagerAdapter(fm) {
        private val items: MutableList<String> = ArrayList()

        init {
            items.clear()
            items.addAll(datas)
        }

        /**
         * The list is replaced, not merged, so calling this twice with the same labels gives no
         * duplicate tabs.
         */
        fun updateData(models: MutableList<String>) {
            items.clear()
            items.addAll(models)
            notifyDataSetChanged()
        }

        override fun getCount(): Int = items.size

        /**
         * A new fragment is built on every call, and its only argument is the tab label itself. So
         * the fragment must choose what to load from that exact text.
         */
        override fun getFragmentForPage(position: Int): Fragment {
            val f = EmergencyTrainingFragment()
            val bundle = Bundle()
            bundle.putString("emergency_training_type", items[position])
            f.arguments = bundle
            return f
        }

        override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
            // A recycled tab view is reused as is. Otherwise tab_knowledge is inflated, and its
            // root must be a TextView for the cast below to succeed.
            val tv = convertView ?: inflater?.inflate(R.layout.tab_knowledge, container, false)
            tv as TextView
            tv.text = items[position]
            return tv
        }
    }
}
