/*
 * Shows a month-paged calendar with today's date marked. initView stores today's year, month and
 * day in the presenter, and the adapter compares every cell against them. The header starts at
 * today's month and changes to the tapped day's month on click. The arrow buttons move the pager
 * one page back or forward.
 */
package com.zalvilix.petro.ui.signin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.utils.LogUtils
import com.zalvilix.petro.widget.calendar.CalendarAdapter
import com.zalvilix.petro.widget.calendar.CalendarDateView
import com.zalvilix.petro.widget.calendar.CalendarDay
import com.zalvilix.petro.widget.calendar.CalendarUtils
import com.zalvilix.petro.widget.calendar.CalendarView
import com.zalvilix.petrohpl.R
import java.util.Date

class SignInRecordActivity : BaseActivity<SignInRecordPresenter>(), SignInRecordView {
    private val calendarAdapter: CalendarAdapter = object : CalendarAdapter() {
        // Reuses convertView when one is given and otherwise inflates the cell layout without a
        // parent. Both text views show the day number. The checked overlay is VISIBLE only on the
        // cell matching the stored date, and INVISIBLE elsewhere, so it still takes up space.
        override fun getView(convertView: View?, parent: ViewGroup?, bean: CalendarDay?): View {
            LogUtils.d("测试","==getView==")
            var cv = convertView
            if (cv == null) {
                cv = LayoutInflater.from(parent?.context).inflate(R.layout.item_sign_in_calendar, null)
            }
            val tvText = cv!!.findViewById<View>(R.id.tvDay) as TextView
            val tvCheckedText = cv.findViewById<View>(R.id.tvDayChecked) as TextView
            // If bean is null, string concatenation produces the text "null".
            tvText.text = "" + bean?.day
            tvCheckedText.text = "" + bean?.day
            // A null bean counts as nonzero, because null != 0, so it gets the six_nine colour.
            if (bean?.state != 0)
                tvText.setTextColor(ContextCompat.getColor(context, R.color.six_nine))
            else
                tvText.setTextColor(ContextCompat.getColor(context, R.color.six_three))
            if (bean?.year == presenter.year && bean?.month == presenter.month && bean?.day == presenter.day)
                tvCheckedText.visibility = View.VISIBLE
            else
                tvCheckedText.visibility = View.INVISIBLE
            return cv
        }
    }

    override fun createPresenter(): SignInRecordPresenter = SignInRecordPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_sign_in_record

    override fun initView() {
        ImmersionBar.with(this).transparentBar().navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true).init()
        findViewById<TextView>(R.id.tvTitle).text = "签到历史"
        //获取当前日期
        val ymd = CalendarUtils.getYMD(Date())
        presenter.year = ymd[0]
        presenter.month = ymd[1]
        presenter.day = ymd[2]
        //更新当前日期
        val tvCurMonth = findViewById<TextView>(R.id.tvCurMonth)
        tvCurMonth.text = "${presenter.year}年${presenter.month}月"
        val calendarDateView: CalendarDateView = findViewById(R.id.calendarDateView)
        calendarDateView.setAdapter(calendarAdapter)
        calendarDateView.setOnItemClickListener(object: CalendarView.OnItemClickListener2 {
            override fun onItemClick(view: View?, position: Int, bean: CalendarDay?) {
                // The header follows the tapped day's month. bean is assumed non-null here.
                tvCurMonth.text = "${bean!!.year}年${bean.month}月"
            }
        })

        findViewById<ImageView>(R.id.ivMonthPre).setOnClickListener {
            calendarDateView.currentItem = calendarDateView.currentItem - 1
        }

        findViewById<ImageView>(R.id.ivMonthNext).setOnClickListener {
            calendarDateView.currentItem = calendarDateView.currentItem + 1
        }

        findViewById<View>(R.id.viewQuit).setOnClickListener {
            finish()
        }
    }

    override fun initData() {

    }
}
