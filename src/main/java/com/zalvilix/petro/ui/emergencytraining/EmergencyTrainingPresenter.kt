/*
 * Requests one page of training items filtered by dictionary type and train type, and hands the
 * result to an EmergencyTrainView. The caller sets dictType and trainType before calling
 * loadTrainList, because each request copies them along with pageInfo. EmergencyTrainingCallback
 * carries the isRefresh flag from the call to the view. Each outcome it handles ends in exactly
 * one showEmergencyItems call.
 */
package com.zalvilix.petro.ui.emergencytraining

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.EmergencyTrainingResponseModel
import com.zalvilix.petro.reqmodels.RequestEmergencyTrainingModel
import com.zalvilix.petro.utils.ApiUtils

class EmergencyTrainingPresenter(view: EmergencyTrainView) : BasePresenter<EmergencyTrainView>(view) {

    /**
     * Read on every load. "public_train_type" selects classification "1", and any other value,
     * including this empty default, selects "2".
     */
    var dictType: String = ""
    var trainType: String = ""

    /**
     * 获取培训计划（应急类别）
     */
    fun loadTrainList(isRefresh: Boolean) {
        // This runs before pageInfo is copied into the model, so the request carries the page just
        // chosen.
        updatePage(isRefresh)
        val model = RequestEmergencyTrainingModel()
        model.pageInfo = pageInfo
        model.type = dictType
        // For example, dictType "emergency_train_type" gives "2".
        model.classification = if (dictType == "public_train_type") "1" else "2"
        model.trainType = trainType
        val observable = apiService.selectEmergencyTraining(ApiUtils.getRequestBody(model))
        subscribe(observable, EmergencyTrainingCallback(isRefresh, view))
    }

    /**
     * 应急培训应急类别列表
     */
    inner class EmergencyTrainingCallback(private val isRefresh: Boolean, view: BaseView) : BaseObserver<EmergencyTrainingResponseModel>(view) {
        override fun onSuccess(o: EmergencyTrainingResponseModel) {
            if (o.isOk) {
                // Only the non-empty case keeps the page. Every other outcome steps it back
                // and sends an empty list.
                if (o.result?.list?.isNotEmpty() == true) {
                    view.showEmergencyItems(o.result?.list!!, isRefresh)
                } else {
                    reducePage()
                    view.showEmergencyItems(arrayListOf(), isRefresh)
                }
            } else {
                reducePage()
                view.showEmergencyItems(arrayListOf(), isRefresh)
            }
        }

        /**
         * On a failed request, the view gets the same empty list as an empty result, followed by
         * the error text as a toast.
         */
        override fun onError(msg: String) {
            reducePage()
            view.showEmergencyItems(arrayListOf(), isRefresh)
            view.showToast(msg)
        }
    }
}
