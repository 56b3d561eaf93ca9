/*
 * Drives a car-binding form with two variants, chosen by newEnergy. loadCarProperty fetches the
 * vehicle-property choices for the active variant, and CarPropertyCallback caches them in
 * carPropertiesA or carPropertiesB before telling the view to show them. submitBindCar walks the
 * adapter's option rows in a fixed order and stops at the first required row that is empty,
 * showing that row's hint. If every check passes, it builds a RequestBindCarModel and posts it,
 * and the bind callbacks report the server's message. The property list for the active variant
 * must already be loaded before submitting, because the chosen property name is turned into its id
 * by searching that list.
 */
package com.zalvilix.petro.ui.car

import android.widget.EditText
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.CarPropertyResponseModel
import com.zalvilix.petro.reqmodels.RequestBindCarModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petrohpl.R

/**
 * Every network call goes through apiService and subscribe from BasePresenter, and every result is
 * reported back through the CarStatusView passed in here.
 */
class BindCarPresenter(view: CarStatusView) : BasePresenter<CarStatusView>(view) {

    /**
     * Picks the form variant: it sets the type sent by loadCarProperty, which cached list a
     * response fills, and which branch submitBindCar runs. It is read again when a response
     * arrives, so changing it while a request is in flight sends the result to the other list.
     */
    var newEnergy = true

    /**
     * Property choices cached for the newEnergy == true variant; submitBindCar looks up the
     * selected property's id here.
     */
    val carPropertiesA = ArrayList<CarPropertyResponseModel.ResultBean>()
    /**
     * Property choices cached for the newEnergy == false variant; the else branch of submitBindCar
     * looks up ids here.
     */
    val carPropertiesB = ArrayList<CarPropertyResponseModel.ResultBean>()

    /**
     * choseType and position are not used in the request itself; they are passed through the
     * callback so the view knows which option row to update once the data arrives.
     */
    fun loadCarProperty(choseType: String, position: Int) {
        view.showLoading("正在查询...")
        // The type parameter is "1" for the newEnergy variant and "2" otherwise.
        val observable = apiService.queryCarProperty(
            ApiUtils.getRequestBodyByParam("type", if (newEnergy) "1" else "2")
        )
        // The loading indicator shown above is hidden in both CarPropertyCallback.onSuccess and
        // onError.
        subscribe(observable, CarPropertyCallback(choseType, position, view))
    }

    /**
     * Checks run in row order and the first failure returns early, so the user only sees one hint
     * at a time. Rows found with first must exist in adapter.data, or first throws
     * NoSuchElementException.
     */
    fun submitBindCar(adapter: BindCarOptionAdapter) {
        val optionData = adapter.data

        if (newEnergy) {
            // Rows found by first carry their chosen value on the bean itself, while free-text
            // rows further down are read from their EditText.
            val plateColorBean = optionData.first { it.optionName == "选择车牌" }
            // The selected plate label is turned into a numeric code; for example, "蓝牌" becomes
            // "2", and any value not listed, including null, becomes "".
            val plateColor = when (plateColorBean.value) {
                "黄牌" -> "1"
                "蓝牌" -> "2"
                "绿牌" -> "3"
                "其他" -> "4"
                else -> ""
            }
            // An empty code blocks submission only when the row is marked required; otherwise an
            // empty licenseColor is sent.
            if (plateColorBean.isRequire && plateColor.isEmpty()) {
                view.showMessage(plateColorBean.hint)
                return
            }

            // Fuel type only applies to yellow and blue plates
            val fuelTypeId: String
            // With code "3" or "4" the fuel row is never read, so fuelTypeId stays "" and fuelType
            // is never set on the request.
            if (plateColor == "1" || plateColor == "2") {
                val fuelTypeBean = optionData.first { it.optionName == "燃料种类" }
                fuelTypeId = when (fuelTypeBean.value) {
                    "汽油车" -> "0"
                    "柴油车" -> "1"
                    else -> ""
                }
                if (fuelTypeBean.isRequire && fuelTypeId.isEmpty()) {
                    view.showMessage(fuelTypeBean.hint)
                    return
                }
            } else {
                fuelTypeId = ""
            }

            val carNumberBean = optionData.first { it.optionName == "车牌号码" }
            // isNullOrEmpty is used because a picker row's value can be null before anything is
            // chosen.
            if (carNumberBean.isRequire && carNumberBean.value.isNullOrEmpty()) {
                view.showMessage(carNumberBean.hint)
                return
            }
            // Taken after the check, so it may still be null when the row is not required.
            val carNumber = carNumberBean.value

            val carPropertyBean = optionData.first { it.optionName == "车辆性质" }
            if (carPropertyBean.isRequire && carPropertyBean.value.isNullOrEmpty()) {
                view.showMessage(carPropertyBean.hint)
                return
            }
            // The selected property text must equal some cached entry's carProperty, or first
            // throws; the list must already hold the newEnergy results from loadCarProperty.
            val carProperty = carPropertiesA.first { it.carProperty == carPropertyBean.value }
            val carPropertyId = carProperty.id

            val carCarridIndex = optionData.indexOfFirst { it.optionName == "所载货物" }
            val carCarridItemBean = adapter.getItem(carCarridIndex)
            // Free-text rows are read from the row's child view with id R.id.et, so the value
            // reflects what is currently typed rather than anything stored on the bean.
            val carCarridEt = adapter.getViewByPosition(carCarridIndex, R.id.et) as EditText
            val carCarrid = carCarridEt.text.toString()
            if (carCarridItemBean.isRequire && carCarrid.isEmpty()) {
                view.showMessage(carCarridItemBean.hint)
                return
            }

            val carBelongIndex = optionData.indexOfFirst { it.optionName == "所属公司" }
            val carBelongItemBean = adapter.getItem(carBelongIndex)
            val carBelongEt = adapter.getViewByPosition(carBelongIndex, R.id.et) as EditText
            val carBelong = carBelongEt.text.toString()
            if (carBelongItemBean.isRequire && carBelong.isEmpty()) {
                view.showMessage(carBelongItemBean.hint)
                return
            }

            val carModelBean = optionData.first { it.optionName == "车型" }
            if (carModelBean.isRequire && carModelBean.value.isNullOrEmpty()) {
                view.showMessage(carModelBean.hint)
                return
            }
            val carModel = carModelBean.value

            val carBrandIndex = optionData.indexOfFirst { it.optionName == "品牌" }
            val carBrandItemBean = adapter.getItem(carBrandIndex)
            val carBrandEt = adapter.getViewByPosition(carBrandIndex, R.id.et) as EditText
            val carBrand = carBrandEt.text.toString()
            if (carBrandItemBean.isRequire && carBrand.isEmpty()) {
                view.showMessage(carBrandItemBean.hint)
                return
            }

            val carColorIndex = optionData.indexOfFirst { it.optionName == "颜色" }
            val carColorItemBean = adapter.getItem(carColorIndex)
            val carColorEt = adapter.getViewByPosition(carColorIndex, R.id.et) as EditText
            val carColor = carColorEt.text.toString()
            if (carColorItemBean.isRequire && carColor.isEmpty()) {
                view.showMessage(carColorItemBean.hint)
                return
            }

            val driverLicenseIndex = optionData.indexOfFirst { it.optionName == "行驶证编号" }
            val driverLicenseItemBean = adapter.getItem(driverLicenseIndex)
            val driverLicenseEt = adapter.getViewByPosition(driverLicenseIndex, R.id.et) as EditText
            val driverLicense = driverLicenseEt.text.toString()
            if (driverLicenseItemBean.isRequire && driverLicense.isEmpty()) {
                view.showMessage(driverLicenseItemBean.hint)
                return
            }

            val insuranceNumberIndex = optionData.indexOfFirst { it.optionName == "强制保险单号" }
            val insuranceNumberItemBean = adapter.getItem(insuranceNumberIndex)
            val insuranceNumberEt =
                adapter.getViewByPosition(insuranceNumberIndex, R.id.et) as EditText
            val insuranceNumber = insuranceNumberEt.text.toString()
            if (insuranceNumberItemBean.isRequire && insuranceNumber.isEmpty()) {
                view.showMessage(insuranceNumberItemBean.hint)
                return
            }

            // The exhaust certificate field is optional in the list
            val gasTestCertificateIndex = optionData.indexOfFirst { it.optionName == "尾气检测合格证号" }
            // A missing row gives index -1, and then the bean and view are null, the text becomes
            // "", and the required check is skipped because null isRequire is not true.
            val gasTestCertificateItemBean =
                if (gasTestCertificateIndex == -1) null else adapter.getItem(gasTestCertificateIndex)
            val gasTestCertificateEt = if (gasTestCertificateIndex == -1) null
            else adapter.getViewByPosition(gasTestCertificateIndex, R.id.et) as EditText
            val gasTestCertificate = gasTestCertificateEt?.text?.toString() ?: ""
            if (gasTestCertificateItemBean?.isRequire == true && gasTestCertificate.isEmpty()) {
                view.showMessage(gasTestCertificateItemBean.hint)
                return
            }

            // The request is only built once every check above has passed, so no partial request
            // is ever sent.
            val requestBindCarModel = RequestBindCarModel()
            requestBindCarModel.memberId = UserDbModel.getUserId()
            requestBindCarModel.licenseColor = plateColor
            // Optional fields are assigned only when non-empty and are otherwise left untouched;
            // driverLicense and insuranceNumber below are always assigned, even when empty.
            if (fuelTypeId.isNotEmpty()) requestBindCarModel.fuelType = fuelTypeId
            requestBindCarModel.carNumber = carNumber
            requestBindCarModel.carPropertyId = carPropertyId
            if (carCarrid.isNotEmpty()) requestBindCarModel.carCarrid = carCarrid
            if (carBelong.isNotEmpty()) requestBindCarModel.carBelong = carBelong
            if (!carModel.isNullOrEmpty()) requestBindCarModel.carModel = carModel
            if (carBrand.isNotEmpty()) requestBindCarModel.carBrand = carBrand
            if (carColor.isNotEmpty()) requestBindCarModel.carColor = carColor
            // Assigned without an emptiness guard, so an empty, non-required entry is sent as "".
            requestBindCarModel.driverLicense = driverLicense
            requestBindCarModel.insuranceNumber = insuranceNumber
            if (gasTestCertificate.isNotEmpty()) requestBindCarModel.gasTestCertificate =
                gasTestCertificate

            view.showLoading("正在绑定...")
            val observable = apiService.bindCar(ApiUtils.getRequestBody(requestBindCarModel))
            // BindCarCallback hides the loading indicator that was shown just above.
            subscribe(observable, BindCarCallback(view))
        } else {
            // This variant has no fuel-type or exhaust-certificate rows. It adds 所属货物单位 and 荷载量,
            // and resolves the property id from carPropertiesB.
            val plateColorBean = optionData.first { it.optionName == "选择车牌" }
            val plateColor: String = when (plateColorBean.value) {
                "黄牌" -> "1"
                "蓝牌" -> "2"
                "绿牌" -> "3"
                "其他" -> "4"
                else -> ""
            }
            if (plateColorBean.isRequire && plateColor.isEmpty()) {
                view.showMessage(plateColorBean.hint)
                return
            }
            val carNumberBean = optionData.first { it.optionName == "车牌号码" }
            if (carNumberBean.isRequire && carNumberBean.value.isNullOrEmpty()) {
                view.showMessage(carNumberBean.hint)
                return
            }
            val carNumber = carNumberBean.value

            val carPropertyBean = optionData.first { it.optionName == "车辆性质" }
            if (carPropertyBean.isRequire && carPropertyBean.value.isNullOrEmpty()) {
                view.showMessage(carPropertyBean.hint)
                return
            }
            // As in the other branch, the selected property text must match an entry cached while
            // newEnergy was false, or first throws.
            val carProperty = carPropertiesB.first { it.carProperty == carPropertyBean.value }
            val carPropertyId = carProperty.id


            val carCarridIndex = optionData.indexOfFirst { it.optionName == "所载货物" }
            val carCarridItemBean = adapter.getItem(carCarridIndex)
            val carCarridEt = adapter.getViewByPosition(carCarridIndex, R.id.et) as EditText
            val carCarrid = carCarridEt.text.toString()
            if (carCarridItemBean.isRequire && carCarrid.isEmpty()) {
                view.showMessage(carCarridItemBean.hint)
                return
            }

            val carBelongIndex = optionData.indexOfFirst { it.optionName == "所属公司" }
            val carBelongItemBean = adapter.getItem(carBelongIndex)
            val carBelongEt = adapter.getViewByPosition(carBelongIndex, R.id.et) as EditText
            val carBelong = carBelongEt.text.toString()
            if (carBelongItemBean.isRequire && carBelong.isEmpty()) {
                view.showMessage(carBelongItemBean.hint)
                return
            }

            val carModelBean = optionData.first { it.optionName == "车型" }
            if (carModelBean.isRequire && carModelBean.value.isNullOrEmpty()) {
                view.showMessage(carModelBean.hint)
                return
            }
            val carModel = carModelBean.value

            // A picker row, so its value is read from the bean and may be null.
            val goodsUnitBean = optionData.first { it.optionName == "所属货物单位" }
            if (goodsUnitBean.isRequire && goodsUnitBean.value.isNullOrEmpty()) {
                view.showMessage(goodsUnitBean.hint)
                return
            }
            val goodsUnit = goodsUnitBean.value

            // A typed row, read from its EditText like the other free-text fields.
            val loadCapacityIndex = optionData.indexOfFirst { it.optionName == "荷载量" }
            val loadCapacityItemBean = adapter.getItem(loadCapacityIndex)
            val loadCapacityEt = adapter.getViewByPosition(loadCapacityIndex, R.id.et) as EditText
            val loadCapacity = loadCapacityEt.text.toString()
            if (loadCapacityItemBean.isRequire && loadCapacity.isEmpty()) {
                view.showMessage(loadCapacityItemBean.hint)
                return
            }

            val carBrandIndex = optionData.indexOfFirst { it.optionName == "品牌" }
            val carBrandItemBean = adapter.getItem(carBrandIndex)
            val carBrandEt = adapter.getViewByPosition(carBrandIndex, R.id.et) as EditText
            val carBrand = carBrandEt.text.toString()
            if (carBrandItemBean.isRequire && carBrand.isEmpty()) {
                view.showMessage(carBrandItemBean.hint)
                return
            }

            val carColorIndex = optionData.indexOfFirst { it.optionName == "颜色" }
            val carColorItemBean = adapter.getItem(carColorIndex)
            val carColorEt = adapter.getViewByPosition(carColorIndex, R.id.et) as EditText
            val carColor = carColorEt.text.toString()
            if (carColorItemBean.isRequire && carColor.isEmpty()) {
                view.showMessage(carColorItemBean.hint)
                return
            }

            val driverLicenseIndex = optionData.indexOfFirst { it.optionName == "行驶证编号" }
            val driverLicenseItemBean = adapter.getItem(driverLicenseIndex)
            val driverLicenseEt = adapter.getViewByPosition(driverLicenseIndex, R.id.et) as EditText
            val driverLicense = driverLicenseEt.text.toString()
            if (driverLicenseItemBean.isRequire && driverLicense.isEmpty()) {
                view.showMessage(driverLicenseItemBean.hint)
                return
            }

            val insuranceNumberIndex = optionData.indexOfFirst { it.optionName == "强制保险单号" }
            val insuranceNumberItemBean = adapter.getItem(insuranceNumberIndex)
            val insuranceNumberEt =
                adapter.getViewByPosition(insuranceNumberIndex, R.id.et) as EditText
            val insuranceNumber = insuranceNumberEt.text.toString()
            if (insuranceNumberItemBean.isRequire && insuranceNumber.isEmpty()) {
                view.showMessage(insuranceNumberItemBean.hint)
                return
            }

            // goodsUnit and loadCapacity go into the same RequestBindCarModel and the same bindCar
            // endpoint as the other variant; only the fields that are set differ.
            val requestBindCarModel = RequestBindCarModel()
            requestBindCarModel.memberId = UserDbModel.getUserId()
            requestBindCarModel.licenseColor = plateColor
            requestBindCarModel.carNumber = carNumber
            requestBindCarModel.carPropertyId = carPropertyId
            if (carCarrid.isNotEmpty()) requestBindCarModel.carCarrid = carCarrid
            if (carBelong.isNotEmpty()) requestBindCarModel.carBelong = carBelong
            if (!carModel.isNullOrEmpty()) requestBindCarModel.carModel = carModel
            if (!goodsUnit.isNullOrEmpty()) requestBindCarModel.goodsUnit = goodsUnit
            if (loadCapacity.isNotEmpty()) requestBindCarModel.loadCapacity = loadCapacity
            if (carBrand.isNotEmpty()) requestBindCarModel.carBrand = carBrand
            if (carColor.isNotEmpty()) requestBindCarModel.carColor = carColor
            requestBindCarModel.driverLicense = driverLicense
            requestBindCarModel.insuranceNumber = insuranceNumber

            view.showLoading("正在绑定...")
            val observable = apiService.bindCar(ApiUtils.getRequestBody(requestBindCarModel))
            // Hands the response to BindGoodsCarCallback instead of BindCarCallback.
            subscribe(observable, BindGoodsCarCallback(view))

        }
    }

    /**
     * Inner class so it can read newEnergy and write the presenter's cached lists directly.
     */
    inner class CarPropertyCallback(
        private val choseType: String,
        private val position: Int,
        baseView: CarStatusView
    ) : BaseObserver<CarPropertyResponseModel>(baseView) {
        /**
         * If model.isOk is false, the response is dropped after hiding the loading indicator, and
         * no message is shown.
         */
        override fun onSuccess(model: CarPropertyResponseModel) {
            baseView.hideLoading()
            if (model.isOk) {
                val result = model.result
                // The list for the active variant is cleared on every OK response, so an OK but
                // empty result leaves it empty.
                if (newEnergy) {
                    carPropertiesA.clear()
                } else {
                    carPropertiesB.clear()
                }
                // showStatusChange is sent only when data arrived, so an empty result clears the
                // list without updating the view.
                if (!result.isNullOrEmpty()) {
                    if (newEnergy) {
                        carPropertiesA.addAll(result)
                    } else {
                        carPropertiesB.addAll(result)
                    }
                    baseView.showStatusChange(choseType, position)
                }
            }
        }

        /**
         * On a failed request the cached lists keep their previous contents.
         */
        override fun onError(msg: String) {
            baseView.hideLoading()
            baseView.showMessage(msg)
        }
    }

    /**
     * Handles the bind response for the newEnergy variant.
     */
    inner class BindCarCallback(baseView: CarStatusView) :
        BaseObserver<BaseActModel>(baseView) {
        override fun onSuccess(model: BaseActModel) {
            baseView.hideLoading()
            baseView.showMessage(model.msg)
            // The server message is shown whether the bind succeeded or not; hideProgress runs
            // only when isOk is true.
            if (model.isOk) {
                baseView.hideProgress()
            }
        }

        override fun onError(msg: String) {
            baseView.hideLoading()
            baseView.showMessage(msg)
        }
    }

    /**
     * Handles the bind response for the other variant, using the same steps as BindCarCallback.
     */
    inner class BindGoodsCarCallback(baseView: CarStatusView) :
        BaseObserver<BaseActModel>(baseView) {
        override fun onSuccess(model: BaseActModel) {
            baseView.hideLoading()
            baseView.showMessage(model.msg)
            if (model.isOk) {
                baseView.hideProgress()
            }
        }

        override fun onError(msg: String) {
            baseView.hideLoading()
            baseView.showMessage(msg)
        }
    }

}
