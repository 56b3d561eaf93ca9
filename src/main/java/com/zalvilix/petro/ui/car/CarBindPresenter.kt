/*
 * Sends a bind request built from a fetched car record plus the driverLicense field. Callers set
 * carInfo and driverLicense before bindCar. With carInfo null, bindCar returns without a request
 * or loading indicator. The callback hides the loading started in bindCar and always toasts. It
 * calls showEmpty only when the reply is ok.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.CarInfoDetailResponseModel
import com.zalvilix.petro.reqmodels.RequestBindCarModel
import com.zalvilix.petro.utils.ApiUtils

/**
 * 车辆绑定 Presenter。
 */
class CarBindPresenter(baseView: CarUnbindView) : BasePresenter<CarUnbindView>(baseView) {

    var carInfo: CarInfoDetailResponseModel.ResultBean? = null
    var driverLicense: String = ""

    private var unusedPlate: String = ""
    private var unusedFlag: String = ""

    fun bindCar() {
        // Takes a local copy, so the nullable property is checked once and h stays non-null for
        // the whole builder.
        val h = carInfo ?: return
        val params = RequestBindCarModel().apply {
            memberId = UserDbModel.getUserId()
            licenseColor = h.licenseColor
            carNumber = h.carNumber
            carPropertyId = h.carPropertyId
            // These seven optional fields are copied only when non-null and non-empty, so a blank
            // value leaves the request's own initial value in place. licenseColor, carNumber,
            // carPropertyId and insuranceNumber are copied as they are, null included.
            if (!h.carCarrid.isNullOrEmpty()) carCarrid = h.carCarrid
            if (!h.carBelong.isNullOrEmpty()) carBelong = h.carBelong
            if (!h.carModel.isNullOrEmpty()) carModel = h.carModel
            if (!h.goodsUnit.isNullOrEmpty()) goodsUnit = h.goodsUnit
            if (!h.loadCapacity.isNullOrEmpty()) loadCapacity = h.loadCapacity
            if (!h.carBrand.isNullOrEmpty()) carBrand = h.carBrand
            if (!h.carColor.isNullOrEmpty()) carColor = h.carColor
            // Qualified with this@CarBindPresenter because inside apply the bare name resolves to
            // the request's own driverLicense, which would assign that field to itself.
            driverLicense = this@CarBindPresenter.driverLicense
            insuranceNumber = h.insuranceNumber
        }
        baseView.showLoading("正在绑定...")
        val body = ApiUtils.getRequestBody(params)
        subscribe(apiService.bindCar(body), CarBindCallback(baseView))
    }

    inner class CarBindCallback(view: CarUnbindView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(o: BaseActModel) {
            baseView.hideLoading()
            // The server's msg is toasted for both ok and failed replies. Only an ok reply
            // switches the view to showEmpty.
            baseView.showToast(o.msg)
            if (o.isOk) baseView.showEmpty()
        }

        override fun onError(msg: String) {
            baseView.hideLoading()
            baseView.showToast(msg)
        }
    }
}
