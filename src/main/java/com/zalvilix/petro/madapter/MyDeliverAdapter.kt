/*
 * Shows job applications as item_job rows: position, send time, company, required experience,
 * education and a salary range in thousands.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.MyDeliverResponseModel
import com.zalvilix.petrohpl.R

class MyDeliverAdapter :
    BaseQuickAdapter<MyDeliverResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_job) {

    override fun convert(holder: BaseViewHolder, item: MyDeliverResponseModel.ResultBean.ListBean) {
        bindDeliver(holder, item)
    }

    protected fun bindDeliver(holder: BaseViewHolder, item: MyDeliverResponseModel.ResultBean.ListBean) {
        holder.setText(R.id.tvJobName, item.positionName ?: "")
        holder.setText(R.id.tvJobSendTime, item.createTime ?: "")
        holder.setText(R.id.tvAddress, item.companyName ?: "")

        // workYear codes map to ranges: "1" to 1-3 years, "2" to 3-5 and "3" to 5-10; any other
        // value, null included, shows as unrestricted.
        var work = when(item.workYear) {
            "1" -> "1-3年"
            "2" -> "3-5年"
            "3" -> "5-10年"
            else -> "无限制"
        }
        holder.setText(R.id.tvJobTime, work)
        holder.setText(R.id.tvJobXl, item.education ?: "不限")
        val minPrice = item.salaryStart?.toInt() ?: 0
        val maxPrice = item.salaryEnd?.toInt() ?: 0
        // Integer division drops the remainder, e.g. 8500 and 12000 show as "8K-12K"; a missing
        // bound shows as 0K.
        holder.setText(R.id.tvJobPrice, "${minPrice / 1000}K-${maxPrice / 1000}K")
    }
}
