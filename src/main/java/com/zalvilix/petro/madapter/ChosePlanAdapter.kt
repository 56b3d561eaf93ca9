/*
 * Lists plans to choose from, with name, creation time and creator; the name and the creator fall
 * back to empty strings.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.PlanListResponseModel
import com.zalvilix.petrohpl.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 选择方案 adapter
 */
class ChosePlanAdapter : BaseQuickAdapter<PlanListResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_chose_plan) {

    override fun convert(helper: BaseViewHolder, item: PlanListResponseModel.ResultBean.ListBean) {
        bindItem(helper, item)
    }

    private fun bindItem(helper: BaseViewHolder, item: PlanListResponseModel.ResultBean.ListBean?) {
        val title = item?.planName
        helper.setText(R.id.tvPlanName, title ?: "")
        val time = item?.createTime
        helper.setText(
            R.id.tvContent1,
            SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(time!!))
        )
        val name = item?.createName
        helper.setText(R.id.tvContent2, name ?: "")

    }

}
