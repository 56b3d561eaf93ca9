/*
 * Binds dictionary entries into item_emergency_training rows, showing the label or empty text when
 * it is null. Entries of type public_train_type get the public icon, and every other type, null
 * included, gets the emergency icon.
 */
package com.zalvilix.petro.ui.emergencytraining

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.DictDataResponseModel
import com.zalvilix.petrohpl.R

class EmergencyTrainingAdapter : BaseQuickAdapter<DictDataResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_emergency_training) {
    override fun convert(holder: BaseViewHolder, item: DictDataResponseModel.ResultBean.ListBean) {
        holder.setText(R.id.tvName, item.dictLabel ?: "")
        if ("public_train_type"==item.dictType){
            holder.setImageResource(R.id.iv,R.drawable.ic_public_train)
        }else{
            holder.setImageResource(R.id.iv,R.drawable.ic_emergency_train)
        }
    }
}
