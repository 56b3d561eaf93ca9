/*
 * showMessage and dismissLoading are default methods that only forward to showToast and
 * hideLoading, so implementers need not override them.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.CarInfoDetailResponseModel

interface CarInfoView : BaseView {
    fun showCarDetail(bean: CarInfoDetailResponseModel.ResultBean)
    fun openBindCar(carNumber: String, carNumColor: String)
    fun getPlateNumber(): String
    fun showMessage(msg: String) = showToast(msg)
    fun dismissLoading() = hideLoading()
}
