/*
 * Binds each ListBean score record into an item_score_manage row showing the car number, the
 * violation type, a formatted creation time and a coloured status badge. Null texts become empty
 * strings, and the status code picks the badge background, the text colour and the label.
 */
package com.zalvilix.petro.ui.car

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.CarIllegalListResponseModel.ResultBean.ListBean
import com.zalvilix.petrohpl.R
import com.lihang.ShadowLayout
import java.util.Calendar

class ScoreManageAdapter : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_score_manage) {

    override fun convert(holder: BaseViewHolder, item: ListBean) {
        //车牌号码
        val carNumber = item.carNumber
        holder.setText(R.id.tvCarNum, carNumber ?: "")
        //违章类型
        val illegalTypeName = item.illegalTypeName
        holder.setText(R.id.tvIllegalType, illegalTypeName ?: "")
        //创建时间
        val time = item.createTime
        // createTime is read as epoch milliseconds in the device's default time zone.
        val c: Calendar = Calendar.getInstance()
        c.timeInMillis = time
        val year: Int = c.get(Calendar.YEAR) //获取年
        val month: Int = c.get(Calendar.MONTH) + 1 //获取月份,0表示1月份
        val day: Int = c.get(Calendar.DAY_OF_MONTH) //获取当前天数
        val hour: Int = c.get(Calendar.HOUR_OF_DAY) //获取小时
        val minute: Int = c.get(Calendar.MINUTE) //获取分钟
        val second: Int = c.get(Calendar.SECOND) //获取秒
        // Each field below 10 gets a leading zero, so month 3, day 7, hour 9, minute 5 and second
        // 0 give "-03-07  09:05:00" after the year.
        var s = year.toString()
        s += if (month < 10) "-0$month" else "-$month"
        s += if (day < 10) "-0$day" else "-$day"
        // Two spaces, not one, separate the date from the time.
        s += if (hour < 10) "  0$hour" else "  $hour"
        s += if (minute < 10) ":0$minute" else ":$minute"
        s += if (second < 10) ":0$second" else ":$second"
        holder.setText(R.id.tvTime, s)
        val bgView = holder.getView<ShadowLayout>(R.id.slStateBg)
        // Statuses "1" and "2" get their own colours, while "0" and any other value share the
        // login_title_checked colour.
        when (item.status) {
            "0" -> bgView.setLayoutBackground(
                ContextCompat.getColor(context, R.color.login_title_checked)
            )
            "1" -> bgView.setLayoutBackground(
                ContextCompat.getColor(context, R.color.emergency_event_state_finished)
            )
            "2" -> bgView.setLayoutBackground(
                ContextCompat.getColor(context, R.color.resource_state_broke_text)
            )
            else -> bgView.setLayoutBackground(
                ContextCompat.getColor(context, R.color.login_title_checked)
            )
        }
        when (item.status) {
            "0" -> holder.setTextColor(
                R.id.tvState, ContextCompat.getColor(context, R.color.login_title_checked)
            )
            "1" -> holder.setTextColor(
                R.id.tvState, ContextCompat.getColor(context, R.color.emergency_event_state_finished)
            )
            "2" -> holder.setTextColor(
                R.id.tvState, ContextCompat.getColor(context, R.color.resource_state_broke_text)
            )
            else -> holder.setTextColor(
                R.id.tvState, ContextCompat.getColor(context, R.color.login_title_checked)
            )
        }
        // These three when blocks set the badge colour, the text colour and the label separately,
        // so they must stay in step, and any unknown code falls back to the "0" label.
        when (item.status) {
            "0" -> holder.setText(R.id.tvState, "待审核")
            "1" -> holder.setText(R.id.tvState, "已通过")
            "2" -> holder.setText(R.id.tvState, "未通过")
            else -> holder.setText(R.id.tvState, "待审核")
        }
    }
}
