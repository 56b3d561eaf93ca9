/*
 * Drives the inspection detail screen. loadInspectDetail fetches one task, either by task name and
 * id or by inspect id, and its callbacks store the result in currentItem and the related fields.
 * startInspection and finishInspection send the current item's taskId with status 1 or 2, and
 * their callbacks reload the detail on success. Both actions need a loaded currentItem first.
 */
package com.zalvilix.petro.ui.inspect

import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.InspectResponseModel
import com.zalvilix.petro.reqmodels.RequestDealInspectModel
import com.zalvilix.petro.reqmodels.RequestInspectByIdModel
import com.zalvilix.petro.reqmodels.RequestInspectModel
import com.zalvilix.petro.utils.ApiUtils

class InspectDetailPresenter(view: InspectDetailView) : BasePresenter<InspectDetailView>(view) {
    /**
     * 待查看任务时间戳
     */
    var timestamp:Long = 0

    /**
     * 待查看任务名称，用于拉取任务列表
     */
    var taskName:String = ""

    /**
     * 待查看任务Id
     */
    var taskId: String = ""

    /**
     * 巡查任务id
     */
    var inspectId: String = ""

    /**
     * 当前巡/复检详情状态。1未开始，2未完成，3已完成
     */
    var status: String = ""

    /**
     * 巡查任务唯一key
     */
    var inspectKey: String = ""

    /**
     * 当前巡/复检任务数据
     */
    var currentItem: InspectResponseModel.ResultBean.ListBean? = null

    /**
     * 拉取巡/复检任务详情
     */
    fun loadInspectDetail() {
        //根据taskId拉取数据
        if(taskId.isNotEmpty()){
            // taskId takes priority over inspectId. One page of up to 999 tasks, filtered by
            // taskName, is fetched, and TaskListCallback picks the entry whose taskId matches. If
            // both ids are empty, no request is made and the view gets no answer.
            val reqModel = RequestInspectModel().apply {
                setPageInfo(1, 999)
                this.taskName=this@InspectDetailPresenter.taskName
            }
            val call = apiService.queryInspections(ApiUtils.getRequestBody(reqModel))
            subscribe(call, TaskListCallback(this, baseView))
        }
        //根据inspectId拉取数据
        else if(inspectId.isNotEmpty()){
            val reqModel = RequestInspectByIdModel().apply {
               id=this@InspectDetailPresenter.inspectId
            }
            val call = apiService.queryInspectionById(ApiUtils.getRequestBody(reqModel))
            subscribe(call, DetailCallback(this, baseView))
        }
    }

    /**
     * 开始巡查
     */
    fun startInspection() {
        // Without a loaded item no request is sent, and this branch only hides loading.
        if (currentItem != null) {
            baseView.showLoading("正在开始巡查...")
            val reqModel = RequestDealInspectModel().apply {
                status = "1" //status: 1开始 2结束
                taskId = currentItem!!.taskId
            }
            val call = apiService.dealInspection(ApiUtils.getRequestBody(reqModel))
            subscribe(call, StartCallback(this, baseView))
        } else {
            baseView.dismissLoading()
        }
    }

    /**
     * 结束巡查
     */
    fun finishInspection() {
        // Same shape as startInspection, but it sends status "2" and uses FinishCallback, which
        // notifies the view and reloads on success.
        if (currentItem != null) {
            baseView.showLoading("正在结束巡查...")
            val reqModel = RequestDealInspectModel().apply {
                status = "2" //status: 1开始 2结束
                taskId = currentItem!!.taskId
            }
            val call = apiService.dealInspection(ApiUtils.getRequestBody(reqModel))
            subscribe(call, FinishCallback(this, baseView))
        } else {
            baseView.dismissLoading()
        }
    }
}
