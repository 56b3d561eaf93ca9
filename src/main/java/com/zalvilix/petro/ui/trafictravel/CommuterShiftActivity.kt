/*
 * Shows the go-to-work and off-work shift pages for one enterprise in a ViewPager with two header
 * tabs. The enterprise id comes from the intent built by start and is copied into both fragments'
 * arguments in initData. Tab taps go through CommuterShiftPresenter.selectShift, which calls
 * showShift, while swipes call showShift directly from the page listener. Because showShift
 * restyles both tabs and sets the pager position, both paths end in the same state.
 */
package com.zalvilix.petro.ui.trafictravel

import android.content.Intent
import android.os.Bundle
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petrohpl.R

/**
 * 班次列表，两个 Fragment 嵌套间切换
 */
class CommuterShiftActivity : BaseTitleActivity<BasePresenter<*>>(), View.OnClickListener, TrafficLoadingView {
    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    override fun getLayoutId(): Int
        = R.layout.activity_commuter_shift
    override fun getTitleText(): String
        = "班次"

    /**
     * Both tabs share this activity's onClick, which tells them apart by view id.
     */
    override fun initView2() {
        findViewById<TextView>(R.id.tvGoToWork).setOnClickListener(this)
        findViewById<TextView>(R.id.tvOffWork).setOnClickListener(this)
    }

    /**
     * Both pages are the same fragment class and differ only in "shift": "0" is go-to-work and "1"
     * is off-work. The add order makes them pager positions 0 and 1, which showShift and
     * selectShift depend on.
     */
    override fun initData() {
        val fragments = ArrayList<Fragment>()
        val goWorkFragment = CommuterShiftFragment()
        val goWorkBundle = Bundle()
        // A missing extra becomes an empty string instead of a null argument.
        goWorkBundle.putString("enterpriseId", intent.getStringExtra("enterpriseId") ?: "")
        goWorkBundle.putString("shift", "0")
        goWorkFragment.arguments = goWorkBundle
        val offWorkFragment = CommuterShiftFragment()
        val offWorkBundle = Bundle()
        offWorkBundle.putString("enterpriseId", intent.getStringExtra("enterpriseId") ?: "")
        offWorkBundle.putString("shift", "1")
        offWorkFragment.arguments = offWorkBundle
        fragments.add(goWorkFragment)
        fragments.add(offWorkFragment)
        findViewById<ViewPager>(R.id.viewPager).adapter = MyAdapter(fragments, supportFragmentManager)
        // With the limit equal to the page count of 2, both pages stay attached to the pager while
        // either one is shown.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = fragments.size
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Position 0 maps to true and 1 to false, so swiping to the second page marks the
                // off-work tab as selected.
                showShift(position == 0)
            }

            override fun onPageScrollStateChanged(position: Int) {}
        })
    }

    /**
     * The tab clicks go through the presenter, which calls showShift back: 0 for go-to-work, 1
     * for off-work.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvGoToWork -> (presenter as CommuterShiftPresenter).selectShift(0)
            R.id.tvOffWork -> (presenter as CommuterShiftPresenter).selectShift(1)
        }
    }

    /**
     * Each branch sets both tabs, one to the checked colors and the other to black on white, so no
     * earlier styling is left over. It then moves the pager to the matching position.
     */
    override fun showShift(isGoToWork: Boolean) {
        if (isGoToWork) {
            findViewById<TextView>(R.id.tvGoToWork).setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
            findViewById<TextView>(R.id.tvGoToWork).setBackgroundColor(ContextCompat.getColor(context, R.color.commuter_shift_type_checked))
            findViewById<TextView>(R.id.tvOffWork).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<TextView>(R.id.tvOffWork).setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        } else {
            findViewById<TextView>(R.id.tvGoToWork).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<TextView>(R.id.tvGoToWork).setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            findViewById<TextView>(R.id.tvOffWork).setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
            findViewById<TextView>(R.id.tvOffWork).setBackgroundColor(ContextCompat.getColor(context, R.color.commuter_shift_type_checked))
            findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        }
    }

    protected fun newPresenter(): CommuterShiftPresenter {
        return CommuterShiftPresenter(this)
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the shown page reach the resumed state, and
     * the other page is held at started.
     */
    class MyAdapter(private val fragments: List<Fragment>, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Returns the prebuilt instance at the given position, and getCount limits positions to
         * the list size.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }

    companion object {
        /**
         * Stores the id under the "enterpriseId" key that initData reads back for both pages.
         */
        fun start(oldActivity: Activity, enterpriseId: String) {
            val intent = Intent(oldActivity, CommuterShiftActivity::class.java)
            intent.putExtra("enterpriseId", enterpriseId)
            oldActivity.startActivity(intent)
        }
    }
}
