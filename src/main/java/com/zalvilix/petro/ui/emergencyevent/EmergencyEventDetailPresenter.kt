/*
 * Drives the emergency event detail screen. loadDetail posts eventId to the server. On success,
 * the observer stores the result, copies its plan id, event id and creator into the fields, shows
 * it, and then calls loadPlan, so the plan list is requested only after a detail has arrived.
 * deleteEvent posts the same eventId and, on an ok answer, switches the view to its empty state.
 * Each request's result goes to its own inner observer, which turns failed statuses, missing
 * results and errors into null or empty data for the view, plus a toast where a message is
 * available.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.EmergencyEventDetailResponseModel
import com.zalvilix.petro.repmodels.PlanDetailResponseModel
import com.zalvilix.petro.reqmodels.RequestDelEventModel
import com.zalvilix.petro.reqmodels.RequestEmergencyEventDetailModel
import com.zalvilix.petro.reqmodels.RequestPlanDetailModel
import com.zalvilix.petro.utils.ApiUtils
import java.util.ArrayList

/**
 * 应急事件详情页的presenter
 */
class EmergencyEventDetailPresenter(baseView: EventDetailView) : BasePresenter<EventDetailView>(baseView) {

    /**
     * Holds the last detail loaded and stays null until EventDetailObserver gets an ok result that
     * has a body.
     */
    var detail: EmergencyEventDetailResponseModel.ResultBean? = null

    /**
     * Filled from the loaded detail's eventPlanId; while it is empty, loadPlan sends nothing.
     */
    var planId = ""

    /**
     * Must be set before loadDetail or deleteEvent, which both send it as the request id; after a
     * detail arrives it is overwritten with the id the server returned.
     */
    var eventId = ""

    var createBy = ""

    //请求详情
    fun loadDetail() {
        val requestEmergencyEventDetailModel: RequestEmergencyEventDetailModel =
                RequestEmergencyEventDetailModel().apply {
                    this.id = eventId
                }
        val observable =
                apiService.queryEmergencyEventDetail(ApiUtils.getRequestBody(requestEmergencyEventDetailModel))
        subscribe(observable, EventDetailObserver(view))
    }

    //加载预案列表
    fun loadPlan() {
        // With no plan attached there is no request and no showPlanList call, so the view gets no
        // plan list update at all.
        if (planId.isEmpty()) {
            return
        }
        val requestPlanDetailModel: RequestPlanDetailModel =
                RequestPlanDetailModel().apply {
                    this.id = planId
                }
        val observable =
                apiService.queryPlanDetail(ApiUtils.getRequestBody(requestPlanDetailModel))
        subscribe(observable, PlanDetailObserver(view))
    }

    //删除应急事件
    fun deleteEvent() {
        view.showLoading("正在删除事件...")
        val requestDelEventModel: RequestDelEventModel =
                RequestDelEventModel().apply {
                    this.id = eventId
                }
        val observable =
                apiService.deleteEmergencyEvent(ApiUtils.getRequestBody(requestDelEventModel))
        subscribe(observable, DeleteEventObserver(view))
    }

    /**
     * Only an ok result moves the view to its empty state; in both outcomes the loading indicator
     * is hidden and the server message is toasted.
     */
    inner class DeleteEventObserver(view: EventDetailView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(model: BaseActModel) {
            if (model.isOk) {
                view.hideLoading()
                view.showEmptyView()
            } else {
                view.hideLoading()
            }
            view.showToast(model.msg)
        }

        override fun onError(msg: String) {
            view.hideLoading()
            view.showToast(msg)
        }
    }

    inner class EventDetailObserver(view: EventDetailView) : BaseObserver<EmergencyEventDetailResponseModel>(view) {
        override fun onSuccess(model: EmergencyEventDetailResponseModel) {
            if (model.isOk) {
                model.result?.let {
                    detail = it
                    // These fields are refreshed from the detail before loadPlan runs, because
                    // loadPlan reads planId.
                    planId = detail!!.eventPlanId
                    eventId = detail!!.id
                    createBy = detail!!.createBy
                    view.showEventDetail(detail!!)
                    loadPlan()
                    return
                }
            }
            // Reached for a failed status or a null result; the view receives null and no plan
            // request is made.
            view.showEventDetail(null)
        }

        override fun onError(msg: String) {
            view.showEventDetail(null)
            view.showToast(msg)
        }
    }

    inner class PlanDetailObserver(view: EventDetailView) : BaseObserver<PlanDetailResponseModel>(view) {
        override fun onSuccess(model: PlanDetailResponseModel) {
            if (model.isOk) {
                model.result?.let {
                    // A null or empty list falls through to the call below, so the view gets an
                    // empty ArrayList rather than null.
                    if (!it.list.isNullOrEmpty()) {
                        view.showPlanList(it.list)
                        return
                    }
                }
            }
            view.showPlanList(ArrayList())
        }

        override fun onError(msg: String) {
            view.showPlanList(ArrayList())
            view.showToast(msg)
        }
    }

}
