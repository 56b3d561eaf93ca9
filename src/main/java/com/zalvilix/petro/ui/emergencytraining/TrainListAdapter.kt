/*
 * Binds each training entry into an item_train row, showing only its trainName, or empty text when
 * null. TrainListActivity supplies the entries from its presenter.
 */
package com.zalvilix.petro.ui.emergencytraining

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvilix.petro.repmodels.EmergencyTrainingResponseModel
import com.zalvilix.petrohpl.R

class TrainListAdapter : BaseQuickAdapter<EmergencyTrainingResponseModel.ResultBean.ListBean, BaseViewHolder>(R.layout.item_train) {
    override fun convert(holder: BaseViewHolder, item: EmergencyTrainingResponseModel.ResultBean.ListBean) {
        holder.setText(R.id.tvTrainName, item.trainName ?: "")
    }
}
