/*
 * Receives training list items per load; EmergencyTrainingPresenter passes its isRefresh flag
 * through unchanged and sends an empty list on any failure.
 */
package com.zalvilix.petro.ui.emergencytraining

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.EmergencyTrainingResponseModel

/**
 * desc   : 应急培训-视图接口
 */
interface EmergencyTrainView : BaseView {

    fun showEmergencyItems(items: List<EmergencyTrainingResponseModel.ResultBean.ListBean>, isRefresh: Boolean)
}
