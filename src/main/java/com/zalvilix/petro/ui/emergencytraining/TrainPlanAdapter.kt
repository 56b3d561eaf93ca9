/*
 * Binds each string as one row of item_train_plan, showing it in tvYear with the year suffix;
 * convert just forwards to convertItem.
 */
package com.zalvilix.petro.ui.emergencytraining

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petrohpl.R

class TrainPlanAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_train_plan) {

    override fun convert(holder: BaseViewHolder, item: String) {
        convertItem(holder,item)
    }

    protected open fun convertItem(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvYear,"$item 年度")
    }
}
