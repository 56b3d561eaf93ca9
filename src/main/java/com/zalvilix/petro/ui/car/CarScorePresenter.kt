/*
 * Loads one score record by carId into CarEditView. Beyond what CarScoreDetailPresenter shows, it
 * adds plate color, car type and audit status. It calls the same queryIllegalRecordDetail
 * endpoint. The callback turns codes into labels, uses empty strings or "0" for nulls, and formats
 * createTime the same way.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.CarScoreDetailResponseModel
import com.zalvilix.petro.utils.ApiUtils
import java.util.Calendar

/**
 * Fills the CarEditView with one score record fetched by carId. Every reply starts with
 * finishRefresh().
 */
class CarScorePresenter(baseView: CarEditView) : BasePresenter<CarEditView>(baseView) {

    /**
     * Sent as the id parameter, so it must be set before loadDetail.
     */
    var carId: String = ""

    fun loadDetail() {
        val body = ApiUtils.getRequestBodyByParam("id", carId)
        subscribe(apiService.queryIllegalRecordDetail(body), IllegalDetailCallback(baseView))
    }

    inner class IllegalDetailCallback(view: CarEditView) : BaseObserver<CarScoreDetailResponseModel>(view) {
        override fun onSuccess(o: CarScoreDetailResponseModel) {
            baseView.finishRefresh()
            if (o.isOk && o.result != null) {
                val r = o.result!!
                baseView.showCarNumber(r.carNumber ?: "")
                // This reverses the mapping in CarInfoQueryPresenter. "4", null or any other code
                // shows 其他.
                val plateColor = when (r.licenseColor) {
                    "1" -> "黄牌"; "2" -> "蓝牌"; "3" -> "绿牌"; else -> "其他"
                }
                // Only "1" gives 普通车辆. Every other value, null included, gives 危化品车辆.
                val carType = if (r.type == "1") "普通车辆" else "危化品车辆"
                // For example, licenseColor "2" with type "1" shows "蓝牌-普通车辆".
                baseView.showCarDesc("$plateColor-$carType")
                // A null status is passed as the raw code "0", not as a label.
                val status = r.status ?: "0"
                baseView.showAuditStatus(status)
                baseView.showIllegalType(r.illegalTypeName ?: "")
                // The score gets the 分 suffix here instead of the plus prefix used in the detail
                // presenter.
                baseView.showScore(r.score + "分")
                baseView.showRemark(r.remark ?: "")
                baseView.showImages(r.fileUrl ?: "")
                // This is the same millisecond-to-local-time conversion, and month is again
                // shifted from 0-based.
                val cal = Calendar.getInstance().apply { timeInMillis = r.createTime }
                val year = cal.get(Calendar.YEAR)
                val month = cal.get(Calendar.MONTH) + 1
                val day = cal.get(Calendar.DAY_OF_MONTH)
                val hour = cal.get(Calendar.HOUR_OF_DAY)
                val minute = cal.get(Calendar.MINUTE)
                val second = cal.get(Calendar.SECOND)
                val monthStr = if (month < 10) "0$month" else month.toString()
                val dayStr = if (day < 10) "0$day" else day.toString()
                val hourStr = if (hour < 10) "0$hour" else hour.toString()
                val minStr = if (minute < 10) "0$minute" else minute.toString()
                val secStr = if (second < 10) "0$second" else second.toString()
                // The format is identical to CarScoreDetailPresenter's: zero-padded fields and two
                // spaces before the time.
                baseView.showScoreTime("$year-$monthStr-$dayStr  $hourStr:$minStr:$secStr")
            } else {
                // A failed reply shows only the server message and leaves the fields as they were.
                baseView.showMessage(o.msg)
            }
        }

        override fun onError(msg: String) {
            baseView.finishRefresh()
            baseView.showMessage(msg)
        }
    }
}
