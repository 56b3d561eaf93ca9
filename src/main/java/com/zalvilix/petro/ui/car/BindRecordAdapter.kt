/*
 * Binds each binding record to a list row. The row shows the fixed plate, the record's name and
 * identity after passing them through FormatUtils, and its createTime as a padded date-time
 * string.
 */
package com.zalvilix.petro.ui.car

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.CarBindRecordResponseModel
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petrohpl.R
import java.util.Calendar

class BindRecordAdapter constructor(private val carNumber: String)
    : BaseQuickAdapter<CarBindRecordResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_bind_record) {
    override fun convert(holder: BaseViewHolder, item: CarBindRecordResponseModel.ResultBean.ListBean) {
        holder.setText(R.id.tvCarNum, carNumber)
        holder.setText(R.id.tvUserName, FormatUtils.getPwdName2(item.name))
        holder.setText(R.id.tvIdCardNum, FormatUtils.getPwdIdCard(item.identity))
        val calendar: Calendar = Calendar.getInstance()
        // createTime is treated as epoch milliseconds and read in the device's default time zone.
        calendar.timeInMillis = item.createTime
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so 1 is added, and index 2 becomes month 3.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)
        // Every part except the year is padded to two digits, with two spaces between the date and
        // the time. For example, month 3, day 5 and 9:07:00 give -03-05  09:07:00 after the year.
        holder.setText(R.id.tvTime,
                "$year-${if (month < 10) "0$month" else month}-" +
                        "${if (day < 10) "0$day" else day}  " +
                        "${if (hour < 10) "0${hour}" else hour}:" +
                        "${if (minute < 10) "0${minute}" else minute}:" +
                        "${if (second < 10) "0${second}" else second}"
        )
    }
}
