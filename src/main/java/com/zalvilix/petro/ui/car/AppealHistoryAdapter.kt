/*
 * Binds one appeal list entry into an item_appeal_history row: car number, appeal number, a status
 * icon, background colour, status message and message colour, and the creation time as text.
 * `convert` hands every row to `bindItem`. The four `when` blocks all switch on the same status
 * string with the same branches, so "0" and any unrecognised status look identical.
 */
package com.zalvilix.petro.ui.car

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.AppealListResponseModel
import com.zalvilix.petrohpl.R
import com.lihang.ShadowLayout
import java.util.Calendar

class AppealHistoryAdapter() :
    BaseQuickAdapter<AppealListResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_appeal_history) {

    override fun convert(
        holder: BaseViewHolder,
        item: AppealListResponseModel.ResultBean.ListBean
    ) {
        bindItem(holder, item)
    }


    protected fun bindItem(holder: BaseViewHolder, item: AppealListResponseModel.ResultBean.ListBean,) {
        // A null illegalRecordInfo or a null carNumber both show as empty text.
        holder.setText(R.id.tvCarNum, item.illegalRecordInfo?.carNumber ?: "")
        //0:申诉中 1:成功  2:失败
        when (item.status) {
            "0" -> {
                holder.setImageResource(R.id.ivState, R.drawable.ic_appeal_state1)
            }

            "1" -> {
                holder.setImageResource(R.id.ivState, R.drawable.ic_appeal_state2)
            }

            "2" -> {
                holder.setImageResource(R.id.ivState, R.drawable.ic_appeal_state3)
            }
            else ->{
                holder.setImageResource(R.id.ivState, R.drawable.ic_appeal_state1)
            }
        }

        // The slStateBg background follows the same status mapping as the icon; adding a status
        // means adding a branch to all four blocks.
        when (item.status) {
            "0" -> {
                holder.getView<ShadowLayout>(R.id.slStateBg).setLayoutBackground(ContextCompat.getColor(context,R.color.login_title_checked))
            }

            "1" -> {
                holder.getView<ShadowLayout>(R.id.slStateBg).setLayoutBackground(ContextCompat.getColor(context,R.color.emergency_event_state_finished))
            }

            "2" -> {
                holder.getView<ShadowLayout>(R.id.slStateBg).setLayoutBackground(ContextCompat.getColor(context,R.color.resource_state_broke_text))
            }
            else -> {
                holder.getView<ShadowLayout>(R.id.slStateBg).setLayoutBackground(ContextCompat.getColor(context,R.color.login_title_checked))
            }
        }

        // The message text uses the same "0"/"1"/"2"/else split, with the else branch reusing the
        // "0" text.
        when (item.status) {
            "0" -> {
                holder.setText(R.id.tvStateMsg, "您的申诉正在审核中")
            }

            "1" -> {
                holder.setText(R.id.tvStateMsg, "您的申诉已成功，请注意查看")
            }

            "2" -> {
                holder.setText(R.id.tvStateMsg, "您的申诉已失败")
            }
            else -> {
                holder.setText(R.id.tvStateMsg, "您的申诉正在审核中")
            }
        }

        // The message colour reuses the background colour chosen for the same status, so badge and
        // text always match.
        when (item.status) {
            "0" -> {
                holder.setTextColor(R.id.tvStateMsg, ContextCompat.getColor(context,R.color.login_title_checked))
            }

            "1" -> {
                holder.setTextColor(R.id.tvStateMsg, ContextCompat.getColor(context,R.color.emergency_event_state_finished))
            }

            "2" -> {
                holder.setTextColor(R.id.tvStateMsg, ContextCompat.getColor(context,R.color.resource_state_broke_text))
            }
            else -> {
                holder.setTextColor(R.id.tvStateMsg, ContextCompat.getColor(context,R.color.login_title_checked))
            }
        }
        holder.setText(R.id.tvNum, item.appealNumber ?: "")
        // createTime is read as epoch milliseconds and split into fields in the device's default
        // time zone, which `Calendar.getInstance()` uses.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = item.createTime
        val year = calendar.get(Calendar.YEAR)
        // `Calendar.MONTH` is zero-based, so adding 1 gives 1 to 12.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)
        // Each field is padded to two digits: month 3 becomes "03", while 12 stays "12".
        val mon = if (month < 10) "0$month" else "$month"
        val dayStr = if (day < 10) "0$day" else "$day"
        val hourStr = if (hour < 10) "0$hour" else "$hour"
        val minuteStr = if (minute < 10) "0$minute" else "$minute"
        val secondStr = if (second < 10) "0$second" else "$second"
        // The result has the form year-MM-dd, two spaces, then HH:mm:ss; for example, hour 9,
        // minute 5 and second 0 give "09:05:00".
        val timeFormat = "$year" + "-" + mon + "-" + dayStr + "  " + hourStr +
                ":" + minuteStr + ":" + secondStr
        holder.setText(R.id.tvTime, timeFormat)
    }

}
