/*
 * Binds each violation-type dictionary entry to a row, showing its label and its remark as a score
 * with the 分 suffix.
 */
package com.zalvilix.petro.ui.car

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.DictDataResponseModel
import com.zalvilix.petrohpl.R

/**
 * 车辆违法类型
 */
class IllegalTypeAdapter :
        BaseQuickAdapter<DictDataResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_illegal_type) {
    override fun convert(holder: BaseViewHolder, item: DictDataResponseModel.ResultBean.ListBean) {
        bindItem(holder, item)
    }

    private fun bindItem(holder: BaseViewHolder, item: DictDataResponseModel.ResultBean.ListBean) {
        holder.setText(R.id.tvDesc, item.dictLabel ?: "")
        // A null remark leaves the score blank rather than showing a bare suffix. A remark of "3"
        // shows as "3分".
        holder.setText(R.id.tvScore, item.remark?.let { it + "分" } ?: "")
    }
}
