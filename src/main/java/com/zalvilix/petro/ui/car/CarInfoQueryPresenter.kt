/*
 * Validates the plate typed into CarInfoView, then queries car details for that plate and color.
 * queryCarInfo stops with a message if the plate is empty or too short. Otherwise it shows loading
 * and subscribes. The callback dismisses loading and then shows the found car, opens the bind flow
 * with the queried plate, or shows the server message.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.CarInfoDetailResponseModel
import com.zalvilix.petro.utils.ApiUtils

class CarInfoQueryPresenter(baseView: CarInfoView) : BasePresenter<CarInfoView>(baseView) {

    /**
     * Plate color label, starting as 黄牌. It decides both the minimum plate length and the color
     * code sent.
     */
    var licenseColor: String = "黄牌"

    fun queryCarInfo() {
        val plateNumber = baseView.getPlateNumber()
        if (plateNumber.isEmpty()) {
            baseView.showMessage("请输入车牌号!")
            return
        }
        // The empty check comes first, so it gets its own message. After that, a 7-character plate
        // passes for 黄牌 or 蓝牌 but is rejected for 绿牌, which needs 8.
        val minLength = if (licenseColor == "绿牌") 8 else 7
        if (plateNumber.length < minLength) {
            baseView.showMessage("请补全车牌号!")
            return
        }
        // 黄牌, 蓝牌 and 绿牌 are sent as 1, 2 and 3. Any other label is sent as 4.
        val colorCode = when (licenseColor) {
            "黄牌" -> "1"
            "蓝牌" -> "2"
            "绿牌" -> "3"
            else -> "4"
        }
        baseView.showLoading("正在查询...")
        val body = ApiUtils.getRequestBodyByParam("carNumber", plateNumber, "licenseColor", colorCode)
        subscribe(apiService.queryCarDetail(body), CarInfoQueryCallback(baseView, plateNumber))
    }

    /**
     * plateNumber is captured when the query starts. licenseColor is read from the presenter when
     * the reply arrives, so a change made in between is what openBindCar receives.
     */
    inner class CarInfoQueryCallback(view: CarInfoView, private val plateNumber: String) : BaseObserver<CarInfoDetailResponseModel>(view) {
        override fun onSuccess(o: CarInfoDetailResponseModel) {
            baseView.dismissLoading()
            if (o.isOk && o.result != null && !o.result!!.carNumber.isNullOrEmpty()) {
                baseView.showCarDetail(o.result!!)
            } else if (o.isOk) {
                baseView.openBindCar(plateNumber, licenseColor)
            } else {
                baseView.showMessage(o.msg)
            }
        }

        override fun onError(msg: String) {
            baseView.dismissLoading()
            baseView.showMessage(msg)
        }
    }
}
