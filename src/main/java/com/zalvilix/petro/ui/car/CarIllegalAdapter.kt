/*
 * Fills each row of item_car_illegal from one list entry: its illegalTypeName, its createTime as a
 * timestamp and its score after a plus sign.
 */
package com.zalvilix.petro.ui.car

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.CarIllegalListResponseModel
import com.zalvilix.petrohpl.R
import java.util.Calendar

class CarIllegalAdapter :
    BaseQuickAdapter<CarIllegalListResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_car_illegal) {

    override fun convert(holder: BaseViewHolder, item: CarIllegalListResponseModel.ResultBean.ListBean) {
        holder.setText(R.id.tvReason, item.illegalTypeName ?: "")
        // createTime is epoch milliseconds read in the default time zone; MONTH is zero-based and
        // every part below 10 gets a leading zero, so MONTH 0, day 5 and 9:04:03 print as "01-05
        // 09:04:03", with two spaces between date and time.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = item.createTime
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)
        holder.setText(
            R.id.tvTime,
            "$year-" +
                "${if (month < 10) "0$month" else "$month"}-" +
                "${if (day < 10) "0$day" else "$day"}  " +
                "${if (hour < 10) "0$hour" else "$hour"}:" +
                "${if (minute < 10) "0$minute" else "$minute"}:" +
                "${if (second < 10) "0$second" else "$second"}"
        )
        // A null or empty score shows "+0"; any other value is shown as received after a plus
        // sign.
        if (item.score.isNullOrEmpty()) {
            holder.setText(R.id.tvScore, "+0")
        } else {
            holder.setText(R.id.tvScore, "+${item.score}")
        }
    }
}
