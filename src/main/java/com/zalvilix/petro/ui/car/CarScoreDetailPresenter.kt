/*
 * Fetches one score record by carId and writes its fields into CarScoreView one by one.
 * loadScoreDetail only subscribes. The callback ends loading through both hideLoading and
 * dismissLoading and formats createTime as a local date-time string. It then shows or hides the
 * appeal button. Failed replies and errors go to showMessage.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.CarScoreDetailResponseModel
import com.zalvilix.petro.utils.ApiUtils
import java.util.Calendar

class CarScoreDetailPresenter(baseView: CarScoreView) : BasePresenter<CarScoreView>(baseView) {

    /**
     * Sent as the id parameter, so it must be set before loadScoreDetail.
     */
    var carId: String = ""

    fun loadScoreDetail() {
        val body = ApiUtils.getRequestBodyByParam("id", carId)
        subscribe(apiService.queryIllegalRecordDetail(body), ScoreDetailCallback(baseView))
    }

    inner class ScoreDetailCallback(view: CarScoreView) : BaseObserver<CarScoreDetailResponseModel>(view) {
        override fun onSuccess(o: CarScoreDetailResponseModel) {
            baseView.hideLoading()
            baseView.dismissLoading()
            if (o.isOk && o.result != null) {
                val r = o.result!!
                baseView.showCarNumber(r.carNumber ?: "")
                baseView.showIllegalType(r.illegalTypeName ?: "")
                // The score is shown with a leading plus sign, for example 3 becomes "+3".
                baseView.showScore("+${r.score}")
                baseView.showRemark(r.remark ?: "")
                baseView.showImages(r.fileUrl ?: "")
                // createTime is taken as epoch milliseconds and read in the device's default time
                // zone.
                val cal = Calendar.getInstance().apply { timeInMillis = r.createTime }
                val year = cal.get(Calendar.YEAR)
                // Calendar.MONTH counts from 0, so index 2 becomes month 3.
                val month = cal.get(Calendar.MONTH) + 1
                val day = cal.get(Calendar.DAY_OF_MONTH)
                val hour = cal.get(Calendar.HOUR_OF_DAY)
                val minute = cal.get(Calendar.MINUTE)
                val second = cal.get(Calendar.SECOND)
                // Single digits get a leading zero: month 3 becomes "03" and minute 7 becomes
                // "07", while 12 stays "12".
                val monthStr = if (month < 10) "0$month" else month.toString()
                val dayStr = if (day < 10) "0$day" else day.toString()
                val hourStr = if (hour < 10) "0$hour" else hour.toString()
                val minStr = if (minute < 10) "0$minute" else minute.toString()
                val secStr = if (second < 10) "0$second" else second.toString()
                // The result has the shape year-MM-dd, then two spaces, then HH:mm:ss.
                baseView.showScoreTime("$year-$monthStr-$dayStr  $hourStr:$minStr:$secStr")
                // Only isAppeal "0" calls showAppealButton. Every other value, including null,
                // calls hideAppealButton.
                if (r.isAppeal == "0") baseView.showAppealButton() else baseView.hideAppealButton()
            } else {
                // On a failed reply the fields and appeal button are left untouched, and only the
                // message is shown.
                baseView.showMessage(o.msg)
            }
        }

        override fun onError(msg: String) {
            baseView.hideLoading()
            baseView.showMessage(msg)
            // Both loading calls run on error as well, with the message shown between them.
            baseView.dismissLoading()
        }
    }
}
