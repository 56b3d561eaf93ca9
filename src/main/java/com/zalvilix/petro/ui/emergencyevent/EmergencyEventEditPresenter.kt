/*
 * Backs the emergency event edit screen by loading the selectable event types, checking the form
 * and sending either an add or an update request. Event types are fetched from the dictionary
 * endpoint and cached in eventTypes, so a later loadEventTypes call with a filled cache answers
 * without a network call. submitEvent reads the text fields from the view and combines them with
 * state the screen must set beforehand (latLng, typeId, planId, and eventId for updates); the
 * first missing value stops it with a toast. The request then goes to AddEventObserver or
 * UpdateEventObserver, which tell the view through onEventSaved whether it was an update.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.DictDataResponseModel
import com.zalvilix.petro.repmodels.EmergencyEventDetailResponseModel
import com.zalvilix.petro.reqmodels.RequestAddEmergencyEventModel
import com.zalvilix.petro.reqmodels.RequestDictDataModel
import com.zalvilix.petro.utils.ApiUtils
import java.util.ArrayList
import java.util.Calendar

/**
 * 应急事件编辑页的presenter
 */
class EmergencyEventEditPresenter(baseView: DictDataView) : BasePresenter<DictDataView>(baseView) {

    var bean: EmergencyEventDetailResponseModel.ResultBean? = null

    var latLng: LatLng? = null

    var timeMillis = 0L

    var isAddMode = true

    //预案id
    var planId = ""

    //事件类型id
    var typeId = ""

    var eventId = ""

    //创建者
    var createBy = UserDbModel.getUserId()

    /**
     * Cache of event types, reused by loadEventTypes and passed to the view as this same list, so
     * its contents change in place when a new answer arrives.
     */
    private val eventTypes = ArrayList<DictDataResponseModel.ResultBean.ListBean>()

    //请求应急事件类型
    fun loadEventTypes() {
        // A non-empty cache skips the request, but hideLoading is still called so this path ends
        // the same way as a fetched one.
        if (eventTypes.isNotEmpty()) {
            view.hideLoading()
            view.showDictData(eventTypes)
            return
        }
        view.showLoading("正在获取事件类型...")
        val requestDictDataModel: RequestDictDataModel =
                RequestDictDataModel().apply {
                    this.dictType = "emergency_event_type"
                    setPageInfo(1, 10)
                }
        val observable =
                apiService.queryDictData(ApiUtils.getRequestBody(requestDictDataModel))
        subscribe(observable, EventTypeObserver(view))
    }

    inner class EventTypeObserver(view: DictDataView) : BaseObserver<DictDataResponseModel>(view) {
        override fun onSuccess(model: DictDataResponseModel) {
            if (model.isOk) {
                model.result?.let {
                    val types = it.list
                    // Cleared first so that a repeat fetch replaces the entries instead of
                    // duplicating them.
                    eventTypes.clear()
                    eventTypes.addAll(types)
                    view.hideLoading()
                    view.showDictData(eventTypes)
                    return
                }
            }
            // On a failed status or a null result the view still gets the cached list, which is
            // empty on the first load, together with the server message.
            view.hideLoading()
            view.showDictData(eventTypes)
            view.showToast(model.msg)
        }

        override fun onError(msg: String) {
            view.hideLoading()
            view.showDictData(eventTypes)
            view.showToast(msg)
        }
    }

    //提交事件
    fun submitEvent(isAdd: Boolean) {
        val eventName = view.getEventName()
        if (eventName.isEmpty()) {
            view.showToast("请输入事件名称!")
            return
        }
        val eventTime = view.getEventTime()
        if (eventTime.isEmpty()) {
            view.showToast("请选择事件时间!")
            return
        }
        // Copied into a local so the null check smart-casts it and the same value is used inside
        // the apply block below.
        val latLng = latLng
        if (latLng == null) {
            view.showToast("请选择事件地点!")
            return
        }
        // The address is sent as read and, unlike the other fields, is not checked for emptiness.
        val address = view.getEventAddress()
        if (typeId.isEmpty()) {
            view.showToast("请选择事件类型!")
            return
        }
        if (planId.isEmpty()) {
            view.showToast("请选择预案!")
            return
        }
        val notice = view.getNotice()
        if (notice.isEmpty()) {
            view.showToast("请输入核心通告!")
            return
        }
        // Only the exact text 进行中 maps to "0"; any other state text, including an empty one, maps
        // to "1".
        val eventStatus = if ("进行中" == view.getEventState()) "0" else "1"
        view.showLoading("正在提交...")
        val requestAddEmergencyEventModel: RequestAddEmergencyEventModel =
                RequestAddEmergencyEventModel().apply {
                    this.eventName = eventName
                    this.eventTime = eventTime
                    this.address = address
                    this.latitude = latLng.latitude.toString()
                    this.longitude = latLng.longitude.toString()
                    this.eventTypeId = typeId
                    this.eventPlanId = planId
                    this.eventNotice = notice
                    this.eventStatus = eventStatus
                    this.createBy = this@EmergencyEventEditPresenter.createBy
                    // Only updates carry the event id and an end time. The end time is the
                    // device's current local time formatted yyyy-MM-dd HH:mm:ss, and the month is
                    // Calendar.MONTH plus 1 because that field is zero-based, so March (2) is
                    // written as "03".
                    if (!isAdd) {
                        this.id = eventId
                        val c = Calendar.getInstance()
                        c.timeInMillis = System.currentTimeMillis()
                        val year = c.get(Calendar.YEAR)
                        val month = c.get(Calendar.MONTH) + 1
                        val day = c.get(Calendar.DAY_OF_MONTH)
                        val hour = c.get(Calendar.HOUR_OF_DAY)
                        val minute = c.get(Calendar.MINUTE)
                        val second = c.get(Calendar.SECOND)
                        this.eventEndTime = "$year-${pad(month)}-${pad(day)} ${pad(hour)}:${pad(minute)}:${pad(second)}"
                    }
                }
        if (isAdd) {
            val observable =
                    apiService.addEmergencyEvent(ApiUtils.getRequestBody(requestAddEmergencyEventModel))
            subscribe(observable, AddEventObserver(view))
        } else {
            val observable =
                    apiService.updateEmergencyEvent(ApiUtils.getRequestBody(requestAddEmergencyEventModel))
            subscribe(observable, UpdateEventObserver(view))
        }
    }

    /**
     * Left-pads a single digit with a zero, so 7 becomes "07", while 10 and above are returned
     * unchanged.
     */
    private fun pad(c: Int): String {
        return if (c >= 10) c.toString() else "0$c"
    }

    /**
     * An ok add calls onEventSaved(false); whether the add is ok or not, the loading indicator is
     * hidden and the server message is toasted.
     */
    inner class AddEventObserver(view: DictDataView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(model: BaseActModel) {
            if (model.isOk) {
                view.hideLoading()
                view.onEventSaved(false)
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

    /**
     * Same flow as AddEventObserver, but it reports onEventSaved(true), marking the save as an
     * update.
     */
    inner class UpdateEventObserver(view: DictDataView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(model: BaseActModel) {
            if (model.isOk) {
                view.hideLoading()
                view.onEventSaved(true)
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
}
