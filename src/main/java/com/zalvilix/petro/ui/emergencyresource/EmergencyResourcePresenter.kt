/*
 * Loads the emergency-resource list for one point id and hands it to ResourceListView. setPointId
 * stores the id that loadResources sends in its request, so it must be called before loading.
 */
package com.zalvilix.petro.ui.emergencyresource

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.EmergencyResourceResponseModel
import com.zalvilix.petro.reqmodels.RequestResourceListModel
import com.zalvilix.petro.utils.ApiUtils

class EmergencyResourcePresenter(baseView: ResourceListView) : BasePresenter<ResourceListView>(baseView) {

    private var pointId = ""

    fun setPointId(pointId: String) {
        this.pointId = pointId
    }

    /**
     * 根据地点id加载应急资源列表
     */
    fun loadResources() {
        val model = RequestResourceListModel()
        model.pointId = this.pointId
        subscribe(apiService.queryEmergencyResources(ApiUtils.getRequestBody(model)), object : BaseObserver<EmergencyResourceResponseModel>(baseView) {
            override fun onSuccess(o: EmergencyResourceResponseModel) {
                // A bad status, an empty result or a failure still calls showResources with an
                // empty list, so the view is always updated; a failure also shows its message as a
                // toast.
                if (o.isOk() && !o.result.isNullOrEmpty()) {
                    baseView.showResources(o.result!!)
                } else {
                    baseView.showResources(arrayListOf())
                }
            }

            override fun onFailure(e: String) {
                baseView.showResources(arrayListOf())
                baseView.showToast(e)
            }
        })
    }
}
