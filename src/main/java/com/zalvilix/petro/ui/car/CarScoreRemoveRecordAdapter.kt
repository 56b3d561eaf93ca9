/*
 * Formats one score-removal record into a list row: its remark, its creation time as a zero-padded
 * date and time, and its score shown as a negative. convert hands every item to bindRecord, which
 * does all the binding.
 */
package com.zalvilix.petro.ui.car

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.RemoveScoreListResponseModel
import com.zalvilix.petrohpl.R
import java.util.Calendar

/**
 * 车辆分数移除记录
 */
class CarScoreRemoveRecordAdapter :
        BaseQuickAdapter<RemoveScoreListResponseModel.DataBean, BaseViewHolder>(R.layout.item_car_illegal) {
    override fun convert(holder: BaseViewHolder, item: RemoveScoreListResponseModel.DataBean) {
        bindRecord(holder, item)
    }

    private fun bindRecord(holder: BaseViewHolder, item: RemoveScoreListResponseModel.DataBean) {
        // A null remark shows as empty text, so a recycled row keeps no earlier reason.
        holder.setText(R.id.tvReason, item.remark ?: "")

        // Fields are read in the device's default time zone. Calendar months start at zero, hence
        // the plus one.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = item.createTime
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)

        // Each part below 10 gets a leading zero, so month 3, day 5 and hour 9 render as 03, 05
        // and 09. Date and time are split by two spaces.
        val sb = StringBuilder()
        sb.append(year)
        sb.append("-")
        if (month < 10) sb.append("0")
        sb.append(month)
        sb.append("-")
        if (day < 10) sb.append("0")
        sb.append(day)
        sb.append("  ")
        if (hour < 10) sb.append("0")
        sb.append(hour)
        sb.append(":")
        if (minute < 10) sb.append("0")
        sb.append(minute)
        sb.append(":")
        if (second < 10) sb.append("0")
        sb.append(second)

        holder.setText(R.id.tvTime, sb.toString())
        // A missing or empty score still shows the minus sign, as "-0". A score of "2" shows as
        // "-2".
        if (item.score.isNullOrEmpty()) {
            holder.setText(R.id.tvScore, "-0")
        } else {
            // 移除数据给负
            holder.setText(R.id.tvScore, "-" + item.score)
        }
    }
}
