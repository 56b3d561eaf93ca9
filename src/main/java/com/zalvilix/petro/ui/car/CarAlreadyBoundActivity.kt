/*
 * Shows one vehicle record passed in through the launch intent and lets the user bind it after
 * confirming its driving-licence number. start packs the record as the "model" extra, and
 * initView2 stores it on the CarBindPresenter and renders it through showCarInfo. For vehicles
 * that are not blacklisted, showCarInfo also copies the record's driverLicense onto the presenter.
 * Tapping btnBound opens a verification dialog whose confirm listener checks the typed number
 * against that stored value before calling bindCar. When the CarUnbindView callback showEmpty
 * runs, the screen broadcasts an action, opens the car list and closes itself.
 */
package com.zalvilix.petro.ui.car

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.CarInfoDetailResponseModel
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.SoftKeyboardUtil
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.activity_car_already_bound.*
import java.util.Calendar

class CarAlreadyBoundActivity : BaseTitleActivity<BasePresenter<*>>(),
        CarUnbindView {

    companion object Launcher {

        /**
         * The record travels as a Serializable extra under the key "model", the same key initView2
         * checks for, so the two must stay in step.
         */
        fun start(oldActivity: Activity, model: CarInfoDetailResponseModel.ResultBean) {
            val intent = Intent(oldActivity, CarAlreadyBoundActivity::class.java)
            intent.putExtra("model", model)
            oldActivity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int
        = R.layout.activity_car_already_bound
    override fun getTitleText(): String
        = "绑定车辆"

    /**
     * Every later presenter access in this class casts to CarBindPresenter, so returning a
     * different type here would make those casts fail at runtime.
     */
    override fun createPresenter(): CarBindPresenter {
        return CarBindPresenter(this)
    }

    override fun initView2() {
        if (intent.hasExtra("model")) {
            (presenter as CarBindPresenter).carInfo = intent.getSerializableExtra("model") as CarInfoDetailResponseModel.ResultBean
            if ((presenter as CarBindPresenter).carInfo != null) {
                showCarInfo((presenter as CarBindPresenter).carInfo!!)
            }
        }
        btnBound.setOnClickListener { showBindDialog() }
    }

    override fun initData() {

    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so its two buttons are the only way
     * out; each listener receives the field and the dialog so it can hide the keyboard and dismiss
     * the dialog itself.
     */
    private fun showBindDialog() {
        val builder = AlertDialog.Builder(context, R.style.TransparentDialog)
        val v = View.inflate(context, R.layout.dialog_bind_car_verify, null)
        builder.setView(v)
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()

        val text = v.findViewById<EditText>(R.id.etXszNum)
        val btnCancel = v.findViewById<Button>(R.id.btnCancel)
        val btnConfirm = v.findViewById<Button>(R.id.btnConfirm)
        btnCancel.setOnClickListener(CancelClickListener(text, this, dialog))
        btnConfirm.setOnClickListener(ConfirmClickListener(text, this, dialog))
    }

    /**
     * Maps coded fields to labels: type "1" is an ordinary vehicle and any other value
     * hazardous-chemicals, licenseColor "1"/"2"/"3" pick a plate label with other codes shown as
     * other, and a null or empty score shows "0". The styling then splits three ways: isBlack "0"
     * gives the greyed blacklist look, otherwise status "1" gives the entry-ban look with an end
     * date, and any other status gives the normal look.
     */
    fun showCarInfo(item: CarInfoDetailResponseModel.ResultBean) {
        clBindCar.visibility = View.GONE
        clBindCar.setOnClickListener(null)
        tvCarNum.text = item.carNumber ?: ""
        tvCarType.text = if ("1" == item.type) "普通车辆" else "危化品车辆"
        tvCarNumColor.text = when (item.licenseColor) {
            "1" -> "黄牌"
            "2" -> "蓝牌"
            "3" -> "绿牌"
            else -> "其他"
        }
        val score = if (item.score.isNullOrEmpty()) "0" else item.score
        tvCarScore.text = score
        // This branch disables btnBound and never sets the presenter's driverLicense, so the
        // verification dialog cannot be opened for this vehicle from this screen.
        if ("0" == item.isBlack) {
            btnBound.isEnabled = false
            tvEnableTime.visibility = View.GONE
            //车辆黑名单
            clHead.setBackgroundColor(ContextCompat.getColor(context, R.color.login_title_unchecked))
            ivCarTag.setImageResource(R.drawable.ic_car_logo_disable)
            tvState.text = "黑名单"
            tvState.setTextColor(ContextCompat.getColor(context, R.color.login_title_unchecked))
            slCarNumColor.setLayoutBackground(ContextCompat.getColor(context, R.color.login_title_unchecked))
            tvCarType.setTextColor(ContextCompat.getColor(context, R.color.login_title_unchecked))
            tvTagCarScore.setTextColor(ContextCompat.getColor(context, R.color.login_title_unchecked))
            tvCarScore.setTextColor(ContextCompat.getColor(context, R.color.login_title_unchecked))
            tvTagCarScore2.setTextColor(ContextCompat.getColor(context, R.color.login_title_unchecked))
            tvEnableTime.visibility = View.GONE
            ivCarType.setImageResource(if ("1" == item.type) R.drawable.ic_car_normal_unnormal else R.drawable.ic_car_whp_unnormal)
        } else {
            (presenter as CarBindPresenter).driverLicense = item.driverLicense ?: ""
            btnBound.isEnabled = true
            //车辆正常
            tvCarType.setTextColor(ContextCompat.getColor(context, R.color.black))
            // Codes "1" and "3" get their own plate colours, while "2" and any unknown code share
            // the checked title colour.
            slCarNumColor.setLayoutBackground(ContextCompat.getColor(context, when (item.licenseColor) {
                "1" -> R.color.text_auth_type_government
                "3" -> R.color.car_num_green
                else -> R.color.login_title_checked
            }))
            clHead.setBackgroundColor(ContextCompat.getColor(context, R.color.login_title_checked))
            ivCarTag.setImageResource(R.drawable.ic_car_tag_enable)
            ivCarType.setImageResource(if ("1" == item.type) R.drawable.ic_car_normal_normal else R.drawable.ic_car_whp_normal)

            if ("1" == item.status) {
                tvState.text = "禁止入园"
                tvState.setTextColor(ContextCompat.getColor(context, R.color.resource_state_broke_text))
                tvTagCarScore.setTextColor(ContextCompat.getColor(context, R.color.resource_state_broke_text))
                tvCarScore.setTextColor(ContextCompat.getColor(context, R.color.resource_state_broke_text))
                tvTagCarScore2.setTextColor(ContextCompat.getColor(context, R.color.resource_state_broke_text))
                tvEnableTime.visibility = View.VISIBLE
                // A limitEndTime of 0 means a permanent ban. Otherwise the epoch milliseconds are
                // read in the device's default time zone, MONTH is zero-based so 1 is added, and
                // month and day are padded to two digits, e.g. MONTH 2 and day 7 print as "03-07".
                if (item.limitEndTime == 0L) {
                    tvEnableTime.text = "禁入时间至 永久"
                } else {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = item.limitEndTime
                    val year = calendar.get(Calendar.YEAR)
                    val month = calendar.get(Calendar.MONTH) + 1
                    val day = calendar.get(Calendar.DAY_OF_MONTH)
                    tvEnableTime.text = "禁入时间至 $year-${if (month < 10) "0$month" else "$month"}-${if (day < 10) "0$day" else "$day"}"
                }
            } else {
                tvState.text = "正常"
                tvState.setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
                tvTagCarScore.setTextColor(ContextCompat.getColor(context, R.color.black))
                tvCarScore.setTextColor(ContextCompat.getColor(context, R.color.black))
                tvTagCarScore2.setTextColor(ContextCompat.getColor(context, R.color.black))
                tvEnableTime.visibility = View.GONE
            }
        }


    }

    /**
     * Runs as the CarUnbindView callback: it sends the "action_car_bind" broadcast, then opens
     * MyCarListActivity and finishes this screen.
     */
    override fun showEmpty() {
        sendBroadcast(Intent("action_car_bind"))
        startActivity(Intent(context, MyCarListActivity::class.java))
        finish()
    }

    /**
     * Hides the soft keyboard for the input field and dismisses the dialog without calling the
     * presenter.
     */
    class CancelClickListener(private val text: EditText,
                              private val activity: CarAlreadyBoundActivity,
                              private val dialog: AlertDialog) : NoDoubleClickListener() {

        override fun onNoDoubleClick(v: View?) {
            SoftKeyboardUtil.hideSoftKeyboard(activity.context, arrayListOf<View>(text))
            dialog.dismiss()
        }
    }

    /**
     * Checks run in order: empty input shows a prompt, and input that differs from the presenter's
     * driverLicense shows a mismatch message; in both cases the dialog stays open for another try.
     * Only an exact, case-sensitive match hides the keyboard, dismisses the dialog and calls
     * bindCar.
     */
    class ConfirmClickListener(private val text: EditText,
                               private val activity: CarAlreadyBoundActivity,
                               private val dialog: AlertDialog) : NoDoubleClickListener() {

        override fun onNoDoubleClick(v: View?) {
            // This local String shadows the EditText property, which is why the keyboard call
            // below must use this.text.
            val text = text.text.toString()
            if (text.isEmpty()) {
                activity.showToast("请输入行驶证编号!")
                return
            }
            if (text != (activity.presenter as CarBindPresenter).driverLicense) {
                activity.showToast("行驶证不一致!")
                return
            }
            SoftKeyboardUtil.hideSoftKeyboard(activity.context, arrayListOf<View>(this.text))
            dialog.dismiss()
            (activity.presenter as CarBindPresenter).bindCar()
        }
    }
}
