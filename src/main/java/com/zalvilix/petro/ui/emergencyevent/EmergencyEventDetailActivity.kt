/*
 * Shows one emergency event, found by the event id in the launching intent, and lets the user
 * navigate to its address, open its linked plan, edit it or delete it. initView2 passes the id to
 * the presenter and wires up the views. onResume then asks the presenter to load the detail, and
 * results come back through showEventDetail, showPlanList and showEmptyView. The address, plan and
 * edit handlers read the presenter's detail field and do nothing, or show a toast, while it is
 * still null. Edit and delete go ahead only when the presenter's createBy equals the logged-in
 * user id.
 */
package com.zalvilix.petro.ui.emergencyevent

import android.app.Activity
import android.content.Intent
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.madapter.EmergencyEventDetailPlanAdapter
import com.zalvilix.petro.repmodels.EmergencyEventDetailResponseModel
import com.zalvilix.petro.repmodels.PlanDetailResponseModel
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.widget.TextViewHtml
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.script.Coordinate as LocationPoint
import com.quick.jsbridge.script.MapNavigator
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.Serializable
import java.util.Calendar

/**
 * 描述： 应急事件详情页面
 */
class EmergencyEventDetailActivity : BaseTitleActivity<BasePresenter<*>>(), EventDetailView {

    /**
     * Callers open this screen through start, so the event id lands under the "eventId" extra that
     * initView2 reads back.
     */
    companion object {
        fun start(oldActivity: Activity, eventId: String) {
            val intent = Intent(oldActivity, EmergencyEventDetailActivity::class.java)
            intent.putExtra("eventId", eventId)
            oldActivity.startActivity(intent)
        }
    }

    private lateinit var mPlanAdapter: EmergencyEventDetailPlanAdapter

    override fun getLayoutId(): Int = R.layout.activity_emergency_event_detail
    override fun getTitleText(): String = "应急事件详情"
    override fun createPresenter(): EmergencyEventDetailPresenter = EmergencyEventDetailPresenter(this)

    /**
     * Replaces the activity's intent before re-running initView2 so the new eventId reaches the
     * presenter; the detail is then reloaded by onResume, which Android calls after onNewIntent.
     */
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        intent = newIntent

        initView2()
    }

    /**
     * A missing eventId extra becomes an empty string on the presenter; the plan list, refresh
     * layout, cards and buttons are all wired here before any detail is loaded.
     */
    override fun initView2() {
        setTheme(R.style.ActionSheetStyleIOS7)

        (presenter as EmergencyEventDetailPresenter).eventId = intent.getStringExtra("eventId") ?: ""

        findViewById<RecyclerView>(R.id.rvPlan).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvPlan).isNestedScrollingEnabled = false
        mPlanAdapter = EmergencyEventDetailPlanAdapter(activity)
        findViewById<RecyclerView>(R.id.rvPlan).adapter = mPlanAdapter

        // Pulling down reloads the same event; showEventDetail is what ends the refresh animation.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).setOnRefreshListener {
            (presenter as EmergencyEventDetailPresenter).loadDetail()
        }

        findViewById<CardView>(R.id.cvAddress).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val bean = (presenter as EmergencyEventDetailPresenter).detail
                if (bean != null) {
                    // A missing or unparsable longitude or latitude becomes 0.0 before the map chooser opens.
                    MapNavigator.showMapChooser(
                        activity,
                        LocationPoint(bean.longitude?.toDoubleOrNull() ?: 0.0, bean.latitude?.toDoubleOrNull() ?: 0.0)
                    )
                }
            }
        })

        // Opens the plan only when a detail is loaded and it carries a non-empty eventPlanId; a
        // null detail, a null id or an empty id all fall through to the no-plan toast.
        findViewById<CardView>(R.id.cvMethod).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val bean = (presenter as EmergencyEventDetailPresenter).detail
                if (bean != null) {
                    if (!bean.eventPlanId.isNullOrEmpty()) {
                        PlanDetailActivity.start(activity, bean.eventPlanId!!)
                        return
                    }
                }

                showToast("无预案")
            }
        })

        // Editing needs both a loaded detail and createBy equal to the current user's id; while
        // the detail is null a tap does nothing at all.
        findViewById<Button>(R.id.btnEditEvent).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val bean = (presenter as EmergencyEventDetailPresenter).detail
                if (bean != null) {
                    if ((presenter as EmergencyEventDetailPresenter).createBy != UserDbModel.getUserId()) {
                        showToast("无权限!")
                        return
                    }
                    val intent = Intent(context, EditEmergencyEventActivity::class.java)
                    // The whole detail object goes to the edit screen as a Serializable under the
                    // "bean" extra.
                    intent.putExtra("bean", bean as Serializable)
                    startActivity(intent)
                }
            }
        })

        // Unlike edit, this ownership check does not wait for a loaded detail; the confirmation
        // dialog is built only after it passes.
        findViewById<Button>(R.id.btnDelEvent).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if ((presenter as EmergencyEventDetailPresenter).createBy != UserDbModel.getUserId()) {
                    showToast("无权限!")
                    return
                }

                val builder = AlertDialog.Builder(context, R.style.TransparentDialog)
                val contentView = View.inflate(context, R.layout.dialog_delete_emergency_event, null)
                builder.setView(contentView)
                builder.setCancelable(true)
                val dialog = builder.create()

                // The dialog is shown before its buttons are wired, and the buttons are looked up
                // in the inflated contentView rather than in the activity's layout.
                dialog.show()

                val btnCancel = contentView.findViewById<Button>(R.id.btnCancel)
                val btnConfirm = contentView.findViewById<Button>(R.id.btnConfirm)

                btnCancel.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        dialog.dismiss()
                    }
                })
                btnConfirm.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        // Confirm closes the dialog first, then asks the presenter to delete the
                        // current event.
                        dialog.dismiss()
                        (presenter as EmergencyEventDetailPresenter).deleteEvent()
                    }
                })
            }
        })
    }

    override fun initData() {
    }

    /**
     * Reloading on every resume also refreshes the page after the user returns from the edit
     * screen.
     */
    override fun onResume() {
        super.onResume()

        (presenter as EmergencyEventDetailPresenter).loadDetail()
    }

    override fun showPlanList(list: List<PlanDetailResponseModel.ResultBean.ListBean>) {
        mPlanAdapter.setList(list)
    }

    /**
     * An empty result closes the page instead of showing an empty state.
     */
    override fun showEmptyView() {
        finish()
    }

    override fun showEventDetail(bean: EmergencyEventDetailResponseModel.ResultBean?) {
        // Ends the pull-to-refresh animation even when bean is null, so a load with no result does
        // not leave the spinner running.
        findViewById<SmartRefreshLayout>(R.id.smallRefreshLayout).finishRefresh()

        if (bean != null) {
            findViewById<TextView>(R.id.tvEventTitle).text = bean.eventName
            // An eventStatus of "1" shows the ended label; any other value, including null, shows
            // in-progress.
            findViewById<TextView>(R.id.tvEventState).text =
                if ("1" == bean.eventStatus) " (已结束)" else " (进行中)"
            // The time fields use the device's default time zone.
            val calendar: Calendar = Calendar.getInstance()
            calendar.timeInMillis = bean.eventTime
            val year = calendar.get(Calendar.YEAR)
            // Calendar months are zero-based, so index 2 becomes 3.
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)

            // Month, day, hour and minute are each padded to two digits, so month 3, day 5, hour 9
            // and minute 7 give "-03-05" on the first line and "09:07" on the second.
            var monthStr = "$month"
            if (month < 10) {
                monthStr = "0$month"
            }
            var dayStr = "$day"
            if (day < 10) {
                dayStr = "0$day"
            }
            val hourStr = if (hour < 10) "0$hour" else "$hour"
            val minuteStr = if (minute < 10) "0$minute" else "$minute"

            val occurrenceTime = "$year-$monthStr-$dayStr\n$hourStr:$minuteStr"

            findViewById<TextView>(R.id.tvTime).text = occurrenceTime
            // Address and plan name are underlined over their full length; a null value becomes an
            // empty string, so the span covers 0 to 0.
            var address = bean.address ?: ""
            var string = SpannableString(address)
            string.setSpan(UnderlineSpan(), 0, string.length, 0)
            findViewById<TextView>(R.id.tvAddress).text = string

            var eventPlanName = bean.eventPlanName ?: ""
            string = SpannableString(eventPlanName)
            string.setSpan(UnderlineSpan(), 0, string.length, 0)
            findViewById<TextView>(R.id.tvMethod).text = string
            // The notice is passed to TextViewHtml as HTML text, with null becoming an empty
            // string.
            findViewById<TextViewHtml>(R.id.tvEventNotice).setHtmlText(bean.eventNotice ?: "")
        }
    }
}
