/*
 * Shows one emergency plan as two swipeable tabs, a plan-content page and a plan-member page. The
 * plan id from the intent is kept as the keyword of an EventKeywordPresenter, and each page
 * fragment receives it in its arguments under its own presenter's key. initView2 builds the
 * indicator, the pager and an empty PlanPagerAdapter; initData then supplies the two tab titles,
 * which is what makes the pages appear.
 */
package com.zalvilix.petro.ui.emergencyevent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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

/**
 * 预案详情
 */
class PlanDetailActivity : BaseTitleActivity<BasePresenter<*>>(),SearchView{

    private var indicatorViewPager: IndicatorViewPager? = null
    private var inflater: LayoutInflater? = null
    /**
     * Created empty in initView2 and filled in initData, so initData must run after initView2.
     */
    private lateinit var adapter: PlanPagerAdapter
    companion object Launcher {
        fun start(oldActivity: Activity, planId:String) {
            val starter = Intent(oldActivity, PlanDetailActivity::class.java)
            starter.putExtra("planId",planId)
            oldActivity.startActivity(starter)
        }
    }

    /**
     * The adapter casts presenter back to EventKeywordPresenter to read the plan id, so this type
     * has to stay in step with those casts.
     */
    override fun createPresenter(): EventKeywordPresenter {
        return EventKeywordPresenter(this)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_emergency_notice
    }

    override fun getTitleText(): String {
        return "预案详情"
    }
    override fun initView2() {
        findViewById<ConstraintLayout>(R.id.clParent).setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.three_f2
            )
        )
        findViewById<ViewPager>(R.id.fragment_tabmain_viewPager).setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.three_f2
                )
            )
        (presenter as EventKeywordPresenter).keyword = intent.getStringExtra("planId")?:""
        val sb = ColorBar(
            context,
            ContextCompat.getColor(context, R.color.login_title_checked),
            ScreenUtils.dip2px(context, 1.5f)
        )
        sb.setWidth(ScreenUtils.dip2px(context, 172.5f))
        findViewById<FixedIndicatorView>(R.id.fragment_tabmain_indicator).setScrollBar(sb)

        // Selected tab text uses the checked colour and the others black; both sizes are 16, so
        // only the colour changes on transition.
        findViewById<FixedIndicatorView>(R.id.fragment_tabmain_indicator).setOnTransitionListener(
                OnTransitionTextListener().setColor(
                    ContextCompat.getColor(context, R.color.login_title_checked),
                    ContextCompat.getColor(context, R.color.black)
                ).setSize(16F, 16F)
            )

        inflater = LayoutInflater.from(applicationContext)
        indicatorViewPager =
            IndicatorViewPager(findViewById<FixedIndicatorView>(R.id.fragment_tabmain_indicator), findViewById<ViewPager>(R.id.fragment_tabmain_viewPager))
        adapter = PlanPagerAdapter(supportFragmentManager, ArrayList())
        // The inflater must be set before the adapter is attached, since getViewForTab inflates
        // through it.
        adapter.inflater = inflater
        indicatorViewPager?.setAdapter(adapter)

    }

    override fun initData() {
        var list = ArrayList<String>()
        list.add("预案内容")
        list.add("预案成员")
        // An offscreen limit equal to the tab count, here 2, keeps both pages alive while
        // switching.
        indicatorViewPager?.setPageOffscreenLimit(list.size)
        adapter.updateData(list)
    }

    /**
     * Drives both the tab strip and the pages from one title list, so the title count sets the
     * page count.
     */
    inner class PlanPagerAdapter(manager: FragmentManager, datas: List<String>) :
        IndicatorViewPager.IndicatorFragmentPagerAdapter(manager) {

        var inflater: LayoutInflater? = null

        private val titles: MutableList<String> =
            ArrayList()

        /**
         * Copies the titles instead of keeping the caller's list, then notifies so that tabs and
         * pages are rebuilt.
         */
        fun updateData(models: List<String>) {
            titles.clear()
            titles.addAll(models)
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getViewForTab(
            position: Int,
            convertView: View?,
            container: ViewGroup
        ): View { // 动态生成tab view
            // A recycled tab view is reused; otherwise tab_knowledge is inflated, and its root
            // must be a TextView for the cast below.
            var convertView = convertView
            if (convertView == null) {
                convertView = inflater?.inflate(R.layout.tab_knowledge, container, false)
            }
            (convertView as TextView).text = titles[position]
            return convertView
        }

        override fun getFragmentForPage(position: Int): Fragment? {
            // Only position 0 is the content page; any other position, which with two titles is
            // just position 1, is the member page.
            return if (position == 0) {
                val fragment = PlanContentFragment()
                val bundle = Bundle()
                bundle.putString(PlanDetailPresenter.planIdKey,(presenter as EventKeywordPresenter).keyword)
                fragment.setArguments(bundle)
                fragment
            } else {
                val fragment = PlanMemberFragment()
                val bundle = Bundle()
                bundle.putString(PlanTeamPresenter.planIdKey,(presenter as EventKeywordPresenter).keyword)
                fragment.setArguments(bundle)
                fragment
            }
        }

        init {
            titles.clear()
            titles.addAll(datas)
        }
    }
}
