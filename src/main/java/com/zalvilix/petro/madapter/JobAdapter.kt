/*
 * Binds job postings: name, an experience range chosen from the workYear code, education, address,
 * salary shown in thousands, and the posting date as month and day.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.JobListResponseModel
import com.zalvilix.petrohpl.R
import java.util.Calendar

class JobAdapter : BaseQuickAdapter<JobListResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_job) {
    override fun convert(holder: BaseViewHolder, item: JobListResponseModel.ResultBean.ListBean) {
        holder.setText(R.id.tvJobName, item.positionName?:"")
        val jobTime = when(item.workYear) {
            "0" -> "无限制"
            "1" -> "1-3年"
            "2" -> "3-5年"
            "3" -> "5-10年"
            else -> "无限制"
        }
        holder.setText(R.id.tvJobTime, jobTime)
        holder.setText(R.id.tvJobXl, item.education?:"")
        holder.setText(R.id.tvAddress, item.address?:"")

        // Integer division drops the remainder. 8500 and 12000 give "8K-12K", while 999 or a null
        // bound shows as 0K.
        val jobStartPrice = (item.salaryStart?.toInt()?:0) / 1000
        val jobEndPrice = (item.salaryEnd?.toInt()?:0) / 1000
        holder.setText(R.id.tvJobPrice, "${jobStartPrice}K-${jobEndPrice}K")

        val createTimeZZZ = item.createTime
        // Calendar uses the device's default time zone. MONTH counts from 0, hence the +1, so a
        // timestamp on 5 March yields "3月5日".
        val cInstance = Calendar.getInstance()
        cInstance.timeInMillis = createTimeZZZ
        val createTime = "${cInstance[Calendar.MONTH] + 1}月${cInstance[Calendar.DAY_OF_MONTH]}日"
        holder.setText(R.id.tvJobSendTime, createTime)
    }
}
