/*
 * Fetches one car's detail by carId and asks to unbind that car from the logged-in user, turning
 * each response into calls on CarDetailView. carId must be set before either call, since both
 * requests send it as "id". The detail callback stores the result, shows the scores, then picks
 * exactly one of the blacklist, limited or normal states, and formats the ban end and update times
 * as year-month-day text. Both callbacks dismiss the progress and toast on error, but only an ok
 * unbind response reports success.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.CarInfoDetailResponseModel
import com.zalvilix.petro.utils.ApiUtils
import java.util.Calendar

class CarDetailPresenter(view: CarDetailView) : BasePresenter<CarDetailView>(view) {

    /**
     * Sent as the id of both the detail and the unbind requests, and empty until a caller sets it.
     */
    var carId: String = ""

    /**
     * Null until a detail response with a non-empty carNumber arrives, and each later such
     * response replaces it.
     */
    var carDetail: CarInfoDetailResponseModel.ResultBean? = null

    fun loadCarDetail() {
        subscribe(
            apiService.queryCarDetail(ApiUtils.getRequestBodyByParam("id", this.carId)),
            CarDetailCallback(view)
        )
    }

    fun unbindCar() {
        view.showLoading("正在解绑...")
        // The body carries the car id together with the user id read from UserDbModel.
        val params = ApiUtils.getRequestBodyByParam("id", this.carId, "memberId", UserDbModel.getUserId())
        subscribe(apiService.unbindCar(params), UnbindCarCallback(view))
    }

    private inner class UnbindCarCallback(view: CarDetailView) : BaseObserver<BaseActModel>(view) {

        override fun onSuccess(o: BaseActModel) {
            view.showToast(o.msg)
            baseView.dismissProgress()
            // The message is toasted whatever the outcome, but onUnbindSuccess runs only when isOk
            // is true.
            if (o.isOk) {
                baseView.onUnbindSuccess()
            }
        }

        override fun onError(msg: String) {
            view.showToast(msg)
            baseView.dismissProgress()
        }
    }

    private inner class CarDetailCallback(view: CarDetailView) :
        BaseObserver<CarInfoDetailResponseModel>(view) {

        override fun onSuccess(o: CarInfoDetailResponseModel) {
            view.hideLoading()
            baseView.dismissProgress()
            if (o.isOk) {
                val result = o.result
                // A missing result or an empty carNumber counts as no car, so only the message is
                // toasted and no state or time is shown.
                if (result == null || result.carNumber.isNullOrEmpty()) {
                    view.showToast(o.msg)
                    return
                }
                carDetail = result
                // A missing score or total score falls back to "0", so the total text becomes
                // "总记分0分".
                baseView.showScore(carDetail!!.score ?: "0")
                val totalScoreText = carDetail!!.totalScore ?: "0"
                baseView.showTotalScore("总记分$totalScoreText" + "分")
                // The order matters: isBlack equal to "0" is checked first, so a car that also has
                // status "1" shows only the blacklist state.
                if ("0" == carDetail!!.isBlack) {
                    baseView.showBlacklistState()
                } else if ("1" == carDetail!!.status) {
                    val limitEndTime = carDetail!!.limitEndTime
                    var totalScoreCombined: String
                    // An end time of 0 means the ban is permanent
                    if (limitEndTime == 0L) {
                        totalScoreCombined = "禁入时间至 永久"
                    } else {
                        val cal = Calendar.getInstance()
                        cal.timeInMillis = limitEndTime
                        val year = cal.get(Calendar.YEAR)
                        val month = cal.get(Calendar.MONTH) + 1
                        val day = cal.get(Calendar.DAY_OF_MONTH)
                        // Calendar.MONTH is zero-based, hence the +1 above, and month and day are
                        // padded to two digits, so month 3 and day 7 become "03" and "07".
                        val monthStr = if (month < 10) "0$month" else month.toString() + ""
                        val dayStr = if (day < 10) "0$day" else day.toString() + ""
                        totalScoreCombined = "禁入时间至 " + year + "-" + monthStr + "-" + dayStr
                    }
                    baseView.showLimitedState(totalScoreCombined)
                } else {
                    baseView.showNormalState()
                }
                // The update time is formatted the same way in the device's default time zone,
                // whichever state was chosen above.
                val calUpdate = Calendar.getInstance()
                calUpdate.timeInMillis = result.updateTime
                val yearU = calUpdate.get(Calendar.YEAR)
                val monthU = calUpdate.get(Calendar.MONTH) + 1
                val dayU = calUpdate.get(Calendar.DAY_OF_MONTH)
                val monthUStr = if (monthU < 10) "0$monthU" else monthU.toString() + ""
                val dayUStr = if (dayU < 10) "0$dayU" else dayU.toString() + ""
                baseView.showUpdateTime(yearU.toString() + "-" + monthUStr + "-" + dayUStr + "更新")
            } else {
                view.showToast(o.msg)
            }
        }

        override fun onError(msg: String) {
            view.hideLoading()
            baseView.dismissProgress()
            view.showToast(msg)
        }
    }
}
