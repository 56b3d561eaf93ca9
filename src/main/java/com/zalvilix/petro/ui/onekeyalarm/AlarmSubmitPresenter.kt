/*
 * Collects an alarm's type, location and description, loads the list of alarm types and submits
 * the alarm to the server. The view calls loadAlarmTypes, and its callback fills alarmTypes and
 * hands the list back. The setters of targetLatLng and alarmTypeId call onLocationSelected once
 * both are set, whichever is set second. submitAlarm then reads the entered location text from the
 * view and sends it with the stored type id and coordinates.
 */
package com.zalvilix.petro.ui.onekeyalarm

import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.DictDataResponseModel
import com.zalvilix.petro.repmodels.DictDataResponseModel.ResultBean.ListBean
import com.zalvilix.petro.reqmodels.RequestAlarmModel
import com.zalvilix.petro.reqmodels.RequestDictDataModel
import com.zalvilix.petro.utils.ApiUtils
import com.quick.core.util.app.WindowStyler

class AlarmSubmitPresenter(baseView: AlarmTypeView) : BasePresenter<AlarmTypeView>(baseView) {
    var locationSet = false
    var typesLoaded = false
    var submitting = false
    var typeReady = false

    val defaultZoom = 17f
    var zoom = defaultZoom
    var currentLatLng: LatLng? = null

    // The view is notified once both a location and an alarm type are chosen
    var targetLatLng: LatLng? = null
        set(value) {
            field = value
            // Fires on every non-null assignment, even of the same point, as long as the type is
            // not the -1 placeholder.
            if (value != null && alarmTypeId != "-1") {
                baseView.onLocationSelected()
            }
        }
    var address = ""
    /**
     * -1 stands for no type chosen yet.
     */
    var alarmTypeId = "-1"
        set(value) {
            // Assigning the same id again is ignored. Example: choosing type 3 after a point is
            // set notifies once, and choosing 3 again does nothing.
            if (field != value) {
                field = value
                if (targetLatLng != null && value != "-1") {
                    baseView.onLocationSelected()
                }
            }
        }
    var description = ""
    val alarmTypes: ArrayList<ListBean> = ArrayList()

    fun loadAlarmTypes() {
        baseView.showLoading("正在获取报警类型...")
        val model = RequestDictDataModel()
        model.setDictType("alarm_type")
        // Page 1 with a size of 999 asks for the types in a single request.
        model.setPageInfo(1, 999)
        subscribe(apiService.queryDictData(ApiUtils.getRequestBody(model)), AlarmTypeCallback(baseView))
    }

    fun submitAlarm() {
        if (targetLatLng == null) {
            baseView.showToast("请选择报警地点!")
            return
        }
        WindowStyler.show(baseView.activity(), description, 0)
        val model = RequestAlarmModel()
        model.setAlarmAddress(baseView.alarmLocation())
        model.setAlarmDetailAddress(baseView.alarmAddress())
        model.setName(UserDbModel.getUserName())
        model.setPhone(UserDbModel.getUserPhone())
        model.setAlarmTypeId(alarmTypeId)
        model.setLatitude(targetLatLng!!.latitude)
        model.setLongitude(targetLatLng!!.longitude)
        subscribe(apiService.addAlarmRecord(ApiUtils.getRequestBody(model)), AlarmSubmitCallback(baseView))
    }

    inner class AlarmSubmitCallback(view: AlarmTypeView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(t: BaseActModel) {
            // Only the server message is shown, and no field is reset after submitting.
            baseView.showToast(t.getMsg())
        }

        override fun onFailure(msg: String) {
            baseView.showToast(msg)
        }
    }

    inner class AlarmTypeCallback(view: AlarmTypeView) : BaseObserver<DictDataResponseModel>(view) {
        override fun onSuccess(t: DictDataResponseModel) {
            if (t.isOk && t.getResult() != null) {
                // Clearing first keeps a reload from appending the same types twice.
                alarmTypes.clear()
                alarmTypes.addAll(t.getResult().getList())
                baseView.hideLoading()
                baseView.showAlarmTypes(alarmTypes)
            } else {
                // Hides the loading started in loadAlarmTypes and shows whatever list an earlier
                // load left behind, which may be empty.
                baseView.hideLoading()
                baseView.showAlarmTypes(alarmTypes)
                baseView.showToast(t.getMsg())
            }
        }

        override fun onFailure(msg: String) {
            // Same as the rejected-response path: the loading is hidden and the kept list is
            // shown.
            baseView.hideLoading()
            baseView.showAlarmTypes(alarmTypes)
            baseView.showToast(msg)
        }
    }
}
