/*
 * Shows a form that creates a new emergency event or edits an existing one, and returns to the
 * caller when the save succeeds. initData picks the mode from whether the launching intent carries
 * a "bean" extra; in edit mode it fills the form and copies ids, time and location into
 * EmergencyEventEditPresenter. Pickers, dialogs and two result-returning screens (request codes 0
 * and 1) update the displayed text and the matching presenter fields. The presenter reads the
 * free-text values back through the getter overrides, and onEventSaved sends RESULT_OK with the
 * event name.
 */
package com.zalvilix.petro.ui.emergencyevent

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.baidu.mapapi.model.LatLng
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.repmodels.DictDataResponseModel
import com.zalvilix.petro.repmodels.EmergencyEventDetailResponseModel
import com.zalvilix.petro.ui.onekeyalarm.LocationTargetingActivity
import com.zalvilix.petro.ui.onekeyalarm.SearchBean
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.SoftKeyboardUtil
import com.zalvilix.petrohpl.R

import java.util.Calendar
import java.util.Date

class EditEmergencyEventActivity : BaseTitleActivity<BasePresenter<*>>(),DictDataView {

    override fun createPresenter(): BasePresenter<*> {
        return EmergencyEventEditPresenter(this)
    }

    /**
     * One handler serves all five form rows and both buttons, branching on the clicked view's id.
     * It is nullable so unregisterLoginReceiver can drop it.
     */
    private var clickListener: NoDoubleClickListener? = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            when(v?.id) {

                //选择预案
                R.id.cl5 -> {
                    val intent = Intent(context, ChosePlanActivity::class.java)
                    // Request code 0 is matched in onActivityResult, which reads planId and
                    // planName from the returned intent.
                    startActivityForResult(intent, 0)
                }

                //选择时间
                R.id.cl2 -> {
                    SoftKeyboardUtil.hideSoftKeyboard(activity)
                    // All six flags are true, so the picker shows year, month, day, hour, minute
                    // and second columns; the chosen Date goes to onTimeSelected.
                    TimePickerBuilder(
                        context
                    ) { date, v -> onTimeSelected(date, v) }
                        .setType(booleanArrayOf(true, true, true, true, true, true))
                        .setCancelText("取消").setSubmitText("确认").setContentTextSize(20).setTitleText("选择时间")
                        .setOutSideCancelable(true).isCyclic(true).setTitleColor(Color.BLACK)
                        .setSubmitColor(ContextCompat.getColor(context, R.color.login_title_checked))
                        .setCancelColor(ContextCompat.getColor(context, R.color.login_title_checked))
                        .setTitleBgColor(Color.WHITE).setBgColor(Color.WHITE).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false)
                        .build().show()
                }

                //选择类型
                R.id.cl4 -> {
                    (presenter as EmergencyEventEditPresenter).loadEventTypes()
                }

                //选择状态
                R.id.cl7 -> {
                    val items = arrayListOf("进行中", "已结束")
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle("事件状态")
                    val cs = items.toTypedArray()
                    // The chosen label is only written into tvEventState and is not stored in the
                    // presenter; getEventState reads it back from the view later.
                    builder.setItems(cs, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            findViewById<TextView>(R.id.tvEventState).text = cs[which]
                        }
                    })
                    builder.show()
                }

                //选择地址
                R.id.cl3 -> {
                    val intent = Intent(context, LocationTargetingActivity::class.java)
                    // Request code 1 is matched in onActivityResult, which reads a SearchBean
                    // parcel carrying latLng and address.
                    startActivityForResult(intent, 1)
                }

                R.id.btnCancelEdit -> {
                    finish()
                }

                R.id.btnConfirmEdit -> {
                    // A null bean means initData loaded no existing event, so true is passed; once
                    // an event was loaded, false is passed.
                    if ((presenter as EmergencyEventEditPresenter).bean == null) {
                        (presenter as EmergencyEventEditPresenter).submitEvent(true)
                    } else {
                        (presenter as EmergencyEventEditPresenter).submitEvent(false)
                    }
                }
            }
        }

        // Builds "yyyy-MM-dd HH:mm:ss" text with each part below 10 zero-padded, e.g. 9:05:07 on 3
        // March 2024 becomes "2024-03-03 09:05:07". The raw epoch millis go separately to the
        // presenter's timeMillis, so the text is only for display and getEventTime.
        private fun onTimeSelected(date: Date, v: View) {
            val calendar = Calendar.getInstance()
            calendar.time = date
            val year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so March comes back as 2 and becomes "03" after the +1
            // and padding.
            var month = (calendar.get(Calendar.MONTH) + 1).toString()
            month = if (month.toInt()<10) "0$month" else month
            var day = calendar.get(Calendar.DAY_OF_MONTH).toString()
            day = if (day.toInt()<10) "0$day" else day
            var hour = calendar.get(Calendar.HOUR_OF_DAY).toString()
            hour = if (hour.toInt()<10) "0$hour" else hour
            var minute = calendar.get(Calendar.MINUTE).toString()
            minute = if (minute.toInt()<10) "0$minute" else minute
            var second = calendar.get(Calendar.SECOND).toString()
            second = if (second.toInt()<10) "0$second" else second
            findViewById<TextView>(R.id.tvEventTime).text = "$year-$month-$day $hour:$minute:$second"
            (presenter as EmergencyEventEditPresenter).timeMillis = date.time
        }
    }

    override fun initView2() {
        findViewById<ConstraintLayout>(R.id.cl5).setOnClickListener(clickListener)
        findViewById<ConstraintLayout>(R.id.cl2).setOnClickListener(clickListener)
        findViewById<ConstraintLayout>(R.id.cl4).setOnClickListener(clickListener)
        findViewById<ConstraintLayout>(R.id.cl7).setOnClickListener(clickListener)
        findViewById<ConstraintLayout>(R.id.cl3).setOnClickListener(clickListener)
        findViewById<Button>(R.id.btnCancelEdit).setOnClickListener(clickListener)
        findViewById<Button>(R.id.btnConfirmEdit).setOnClickListener(clickListener)
    }

    override fun initData() {
        // Only the presence of the "bean" extra decides edit mode; with no extra, the form starts
        // empty in add mode.
        if (intent.hasExtra("bean")) {
            (presenter as EmergencyEventEditPresenter).isAddMode = false
            setTitle2("应急事件编辑")
            findViewById<Button>(R.id.btnConfirmEdit).text = "确定编辑"
            //有详情，代表编辑
            (intent.getSerializableExtra("bean") as EmergencyEventDetailResponseModel.ResultBean).apply {
                (presenter as EmergencyEventEditPresenter).bean = this
                (presenter as EmergencyEventEditPresenter).eventId = id
                findViewById<EditText>(R.id.etEventName).text = Editable.Factory.getInstance().newEditable(eventName ?: "")
                // The stored eventTime is copied to the presenter unchanged, so an unedited time
                // is resubmitted as the same millis.
                val eventTime = eventTime
                (presenter as EmergencyEventEditPresenter).timeMillis = eventTime
                // Same local-time formatting and padding as onTimeSelected, so a loaded time and a
                // picked time look the same.
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = eventTime
                val year = calendar.get(Calendar.YEAR)
                var month = (calendar.get(Calendar.MONTH) + 1).toString()
                month = if (month.toInt()<10) "0$month" else month
                var day = calendar.get(Calendar.DAY_OF_MONTH).toString()
                day = if (day.toInt()<10) "0$day" else day
                var hour = calendar.get(Calendar.HOUR_OF_DAY).toString()
                hour = if (hour.toInt()<10) "0$hour" else hour
                var minute = calendar.get(Calendar.MINUTE).toString()
                minute = if (minute.toInt()<10) "0$minute" else minute
                var second = calendar.get(Calendar.SECOND).toString()
                second = if (second.toInt()<10) "0$second" else second
                findViewById<TextView>(R.id.tvEventTime).text = "$year-$month-$day $hour:$minute:$second"
                val latitude = latitude
                val longitude = longitude
                (presenter as EmergencyEventEditPresenter).latLng = LatLng(latitude?.toDoubleOrNull() ?: 0.0, longitude?.toDoubleOrNull() ?: 0.0)
                findViewById<TextView>(R.id.tvEventAddress).text = address
                (presenter as EmergencyEventEditPresenter).typeId = eventTypeId
                findViewById<TextView>(R.id.tvEventType).text = eventTypeName
                (presenter as EmergencyEventEditPresenter).planId = eventPlanId
                findViewById<TextView>(R.id.tvPlan).text = eventPlanName
                findViewById<EditText>(R.id.etNotice).text = Editable.Factory.getInstance().newEditable(eventNotice ?: "")
                // Only the exact string "0" maps to the first state label; any other value,
                // including null, shows the second.
                findViewById<TextView>(R.id.tvEventState).text = if ("0" == eventStatus) "进行中" else "已结束"
                val createBy = createBy
                // createBy is copied only when non-empty, so a null or blank value leaves the
                // presenter's own value as it was.
                if (!createBy.isNullOrEmpty()) {
                    (presenter as EmergencyEventEditPresenter).createBy = createBy
                }
            }
        } else {
            (presenter as EmergencyEventEditPresenter).isAddMode = true
            setTitle2("创建事件")
            findViewById<Button>(R.id.btnConfirmEdit).text = "创建事件"
        }
    }

    override fun getTitleText(): String {
        return "应急事件编辑"
    }

    /**
     * These getters return the current on-screen text, not presenter fields, so edits made after
     * initData are always what they report.
     */
    override fun getEventName(): String {
        return findViewById<EditText>(R.id.etEventName).text.toString()
    }

    override fun getEventAddress(): String {
        return findViewById<TextView>(R.id.tvEventAddress).text.toString()
    }

    override fun getNotice(): String {
        return findViewById<EditText>(R.id.etNotice).text.toString()
    }

    override fun getEventTime(): String {
        return findViewById<TextView>(R.id.tvEventTime).text.toString()
    }

    override fun getEventState(): String {
        return findViewById<TextView>(R.id.tvEventState).text.toString()
    }


    /**
     * Labels and values share indexes, so tapping row 2 sets the text to
     * eventTypeList[2].dictLabel and typeId to eventTypeList[2].dictValue. An empty list gives a
     * toast instead of a dialog.
     */
    override fun showDictData(eventTypeList: ArrayList<DictDataResponseModel.ResultBean.ListBean>) {
        if (eventTypeList.isNotEmpty()) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("事件类型")
            val listItems = Array<CharSequence>(eventTypeList.size) {
                eventTypeList[it].dictLabel
            }
            builder.setItems(listItems, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    findViewById<TextView>(R.id.tvEventType).text = listItems[which]
                    (presenter as EmergencyEventEditPresenter).typeId = eventTypeList[which].dictValue
                }
            })
            builder.show()
        } else {
            showToast("暂无可选的事件类型")
        }
    }

    override fun onEventSaved(isUpdate: Boolean) {
        // The confirm button is disabled before finishing, so a second tap cannot submit again
        // while the screen closes.
        findViewById<Button>(R.id.btnConfirmEdit).isEnabled = false
        val intent = Intent()
        // The name is read from the edit field at this moment and sent back with RESULT_OK.
        intent.putExtra("eventName", getEventName())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_emergency_event
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other result code, such as a cancelled picker, leaves both the displayed text and
        // the presenter fields unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                0 -> {
                    data?.let {
                        (presenter as EmergencyEventEditPresenter).planId = it.getStringExtra("planId") ?: ""
                        findViewById<TextView>(R.id.tvPlan).text = it.getStringExtra("planName") ?: ""
                    }
                }

                1 -> {
                    val bean =
                        data!!.getParcelableExtra<SearchBean>("bean")
                    // If the SearchBean extra is missing, neither latLng nor the address text
                    // changes.
                    bean?.run {
                        (presenter as EmergencyEventEditPresenter).latLng = latLng
                        findViewById<TextView>(R.id.tvEventAddress).text = address ?: ""
                    }
                }
            }
        }
    }

    override fun unregisterLoginReceiver() {
        super.unregisterLoginReceiver()
        // The listener is cleared only after the base class has done its own unregistering.
        clickListener = null
    }

}
