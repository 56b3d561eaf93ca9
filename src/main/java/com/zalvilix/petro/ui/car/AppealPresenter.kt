/*
 * Loads one appeal record for the number set in appealNumber and pushes its fields into a
 * CarInfoDisplayView. loadAppealList requests page 1 with size 1, so only the first matching
 * record is shown. On success it fills in the car number, appeal text, optional result, status
 * icon, violation details and two formatted times; otherwise it toasts the server message.
 * appealNumber must be assigned before the call, and timeStamp2Date turns the millisecond
 * timestamps into display strings.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.AppealListResponseModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petrohpl.R
import java.util.Calendar

/**
 * @desc：申诉查询
 */
class AppealPresenter(view: CarInfoDisplayView) : BasePresenter<CarInfoDisplayView>(view) {

    //请求参数appealNumber的值
    var appealNumber = ""

    fun loadAppealList() {
        // Page 1 of size 1 is enough because only the first record of the result is ever read.
        pageInfo.setPageSize(1)
        pageInfo.setPageNum(1)
        val observable = apiService.queryAppealRecords(ApiUtils.getRequestBodyByParamWithPage(pageInfo, "appealNumber", appealNumber))
        subscribe(observable, object : BaseObserver<AppealListResponseModel>(view) {
            override fun onSuccess(o: AppealListResponseModel) {
                // Refresh ends before the result check, so it stops for both a usable and an empty
                // or failed response, and onError ends it too.
                baseView.finishRefresh()
                if (o.isOk() && o.result != null && !o.result.list.isNullOrEmpty()) {
                    val record = o.result.list[0]

                    baseView.showCarNumber(record.illegalRecordInfo?.carNumber ?: "")
                    baseView.showAppealContent("申诉内容:${record.remark}")

                    val str = record.result ?: ""
                    if (str.isEmpty()) {
                        baseView.hideAppealResult()
                    } else {
                        baseView.showAppealResult("处理结果:$str")
                    }
                    val status = record.status

                    // Default icon: a status other than "0", "1" or "2", including null, keeps
                    // ic_appeal_state1.
                    var resId = R.drawable.ic_appeal_state1

                    when (status) {
                        "0" -> {
                            resId = R.drawable.ic_appeal_state1
                        }
                        "1" -> {
                            resId = R.drawable.ic_appeal_state2
                        }
                        "2" -> {
                            resId = R.drawable.ic_appeal_state3
                        }
                    }

                    baseView.showStatusIcon(resId)

                    val info = record.illegalRecordInfo

                    baseView.showIllegalType(info?.illegalTypeName ?: "")
                    baseView.showScore("${info?.score}分")
                    baseView.showRemark(info?.remark ?: "")
                    baseView.showImages(info?.fileUrl ?: "")
                    // A missing violation record formats time 0, the epoch, in the device time
                    // zone.
                    baseView.showScoreTime(timeStamp2Date(info?.createTime ?: 0))
                    baseView.showAppealTime(timeStamp2Date(record.createTime))
                } else {
                    baseView.showToast(o.msg)
                }
            }

            override fun onError(msg: String) {
                baseView.showToast(msg)
                baseView.finishRefresh()
            }
        })
    }

    /**
     * 毫秒时间戳转时间
     */
    private fun timeStamp2Date(timeStamp: Long): String {
        // Uses the default time zone and zero-pads every field to two digits, with two spaces
        // between date and time; for example, month index 0 and day 5 give "-01-05".
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeStamp
        val y = calendar[Calendar.YEAR].toString()

        // Calendar.MONTH counts from 0, so January reads 0 and becomes 1 here.
        val m = calendar[Calendar.MONTH] + 1
        val month = if (m < 10) "0$m" else "" + m

        val d = calendar[Calendar.DAY_OF_MONTH]
        val day = if (d < 10) "0$d" else "" + d

        val h = calendar[Calendar.HOUR_OF_DAY]
        val hour = if (h < 10) "0$h" else "" + h

        val mi = calendar[Calendar.MINUTE]
        val minute = if (mi < 10) "0$mi" else "" + mi

        val s = calendar[Calendar.SECOND]
        val second = if (s < 10) "0$s" else "" + s

        return "$y-$month-$day  $hour:$minute:$second"
    }
}
