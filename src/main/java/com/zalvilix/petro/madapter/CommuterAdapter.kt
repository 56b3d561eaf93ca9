/*
 * Lists shift settings for commuter buses and special cars, showing each enterprise's name and its
 * line count.
 */
package com.zalvilix.petro.madapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.CommuterNumResponseModel
import com.zalvilix.petrohpl.R

/**
 * 通勤班车、专车排班 班次设置
 */
class CommuterAdapter : BaseQuickAdapter<CommuterNumResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_commuter) {

    override fun convert(helper: BaseViewHolder, item: CommuterNumResponseModel.ResultBean.ListBean) {
        bindItem(helper, item)
    }

    private fun bindItem(helper: BaseViewHolder, item: CommuterNumResponseModel.ResultBean.ListBean?) {
        helper.setText(R.id.tvCompanyName, item?.enterpriseName ?: "")
        // Both fields fall back to empty strings, so a recycled row never shows an earlier
        // enterprise's values.
        helper.setText(R.id.tvLineNumber, item?.nums ?: "")
    }

}
