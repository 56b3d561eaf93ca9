/*
 * Checks the option rows of a car dialog and sends them to the server, either as an edit of an
 * existing car or as a new binding. It also loads the car property choices that the form uses.
 * mModel.type picks the path: "1" edits and reads fuel type and the exhaust certificate, and any
 * other value binds and reads goods unit and load capacity. queryCarProperties fills
 * propertiesOfType1 or propertiesOfType2 for the current type, and submit later maps the chosen
 * property name back to its id from that same list. Each network call first shows a loading
 * message, which its callback hides before reporting the result or opening the option dialog.
 */
package com.zalvilix.petro.ui.car

import android.widget.EditText
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.bean.BindCarOptionBean
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.CarInfoDetailResponseModel
import com.zalvilix.petro.repmodels.CarPropertyResponseModel
import com.zalvilix.petro.reqmodels.RequestBindCarModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petrohpl.R

/**
 * 绑定/修改车辆
 */
class CarBindPresenter2(baseView: CarStatusDialogView) : BasePresenter<CarStatusDialogView>(baseView) {

    /**
     * The car being edited or bound. It must be assigned before submit or queryCarProperties,
     * since both read its type and submit also reads its id and carNumber. Reading it while unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mModel: CarInfoDetailResponseModel.ResultBean
    /**
     * type为"1"时的车辆性质列表
     */
    val propertiesOfType1 = ArrayList<CarPropertyResponseModel.ResultBean>()

    /**
     * 其他type的车辆性质列表
     */
    val propertiesOfType2 = ArrayList<CarPropertyResponseModel.ResultBean>()

    /**
     * 默认车辆性质Id
     */
    var defaultPropertyId = ""

    /**
     * 根据输入提交保存车辆信息
     * （修改/绑定）
     */
    fun submit(adapter: BindCarOptionAdapter) {
        // Rows are found by option name, not by position, so every name used below must match a
        // label in the adapter's data exactly. data.first throws NoSuchElementException when no
        // row has that name.
        val data: List<BindCarOptionBean> = adapter.data

        // Type "1" is handled as editing and any other value as binding. The two branches share
        // most checks but differ in the extra fields they read and in the property list they
        // search.
        if (mModel.type == "1") { //修改

            //车牌颜色
            val plateBean = data.first { it.optionName == "选择车牌" }
            // Maps the plate label to a server code: yellow "1", blue "2", green "3", other "4". A
            // null or unknown label gives an empty code.
            val platColor = when (plateBean.value) {
                "黄牌" -> "1"
                "蓝牌" -> "2"
                "绿牌" -> "3"
                "其他" -> "4"
                else -> ""
            }
            // Each check below works the same way. If the row is required and its value is empty,
            // the row's hint is shown and submit returns before anything is sent. The first
            // failing row, in this order, is the one the user sees.
            if (plateBean.isRequire && platColor.isEmpty()) {
                view.showMessage(plateBean.hint)
                return
            }
            //燃料种类
            var fuelType = ""
            // Fuel type is read only for yellow and blue plates. For example, 黄牌 gives platColor
            // "1", so the 燃料种类 row must exist and is checked. For green or other plates, fuelType
            // stays empty and is left out of the request.
            if (platColor == "1" || platColor == "2") {
                val fuelTypeBean = data.first { it.optionName == "燃料种类" }
                // Diesel maps to "1" and petrol to "0". Any other value leaves fuelType empty,
                // which fails the check below only when the row is required.
                fuelType = when (fuelTypeBean.value) {
                    "柴油车" -> "1"
                    "汽油车" -> "0"
                    else -> ""
                }
                if (fuelTypeBean.isRequire && fuelType.isEmpty()) {
                    view.showMessage(fuelTypeBean.hint)
                    return
                }
            }
            //车牌
            val carNumber = mModel.carNumber

            //车辆性质
            val propertyBean = data.first { it.optionName == "车辆性质" }
            if (propertyBean.isRequire && propertyBean.value.isNullOrEmpty()) {
                view.showMessage(propertyBean.hint)
                return
            }
            // The property is chosen by name, and its id comes from propertiesOfType1 as filled by
            // CarPropertyCallback. If the list is non-empty and the name has no match, the id is
            // "" rather than the default; only an empty list falls back to defaultPropertyId.
            // Example: with [{carProperty "A", id "7"}], the value "A" gives "7" and "B" gives "".
            val carPropertyId = if (propertiesOfType1.isNotEmpty()) propertiesOfType1.firstOrNull { it.carProperty == propertyBean.value }?.id
                    ?: "" else defaultPropertyId
            //所载货物
            val carrIndex = data.indexOfFirst { it.optionName == "所载货物" }
            // Free-text rows are read from the EditText with id et in the row's view, not from the
            // bean's value. The view at that position must be an EditText for the cast to succeed.
            val carrBean = adapter.getItem(carrIndex)
            val carr = (adapter.getViewByPosition(carrIndex, R.id.et) as EditText).text.toString()
            if (carrBean.isRequire && carr.isEmpty()) {
                view.showMessage(carrBean.hint)
                return
            }
            //所属公司
            val belongIndex = data.indexOfFirst { it.optionName == "所属公司" }
            val belongBean = adapter.getItem(belongIndex)
            val belong = (adapter.getViewByPosition(belongIndex, R.id.et) as EditText).text.toString()
            if (belongBean.isRequire && belong.isEmpty()) {
                view.showMessage(belongBean.hint)
                return
            }

            //车型title
            val carModelBean = data.first { it.optionName == "车型" }
            // Car model is a chosen value, like plate and property, so it is checked and read from
            // the bean instead of from an EditText.
            if (carModelBean.isRequire && carModelBean.value.isNullOrEmpty()) {
                view.showMessage(carModelBean.hint)
                return
            }
            val carModel: String? = carModelBean.value

            //品牌
            val brandIndex = data.indexOfFirst { it.optionName == "品牌" }
            val brandBean = adapter.getItem(brandIndex)
            val brand = (adapter.getViewByPosition(brandIndex, R.id.et) as EditText).text.toString()
            if (brandBean.isRequire && brand.isEmpty()) {
                view.showMessage(brandBean.hint)
                return
            }

            //颜色
            val colorIndex = data.indexOfFirst { it.optionName == "颜色" }
            val colorBean = adapter.getItem(colorIndex)
            val color = (adapter.getViewByPosition(colorIndex, R.id.et) as EditText).text.toString()
            if (colorBean.isRequire && color.isEmpty()) {
                view.showMessage(colorBean.hint)
                return
            }

            //行驶证编号
            val licenseIndex = data.indexOfFirst { it.optionName == "行驶证编号" }
            val licenseBean = adapter.getItem(licenseIndex)
            val license = (adapter.getViewByPosition(licenseIndex, R.id.et) as EditText).text.toString()
            if (licenseBean.isRequire && license.isEmpty()) {
                view.showMessage(licenseBean.hint)
                return
            }

            //保险
            val insuranceIndex = data.indexOfFirst { it.optionName == "强制保险单号" }
            val insuranceBean = adapter.getItem(insuranceIndex)
            val insurance = (adapter.getViewByPosition(insuranceIndex, R.id.et) as EditText).text.toString()
            if (insuranceBean.isRequire && insurance.isEmpty()) {
                view.showMessage(insuranceBean.hint)
                return
            }

            //检测证编号
            var safeCertificate = ""
            // The exhaust certificate row may be absent from the list. In that case indexOfFirst
            // returns -1, the row is skipped, and safeCertificate stays empty and is not sent.
            val inspectionCertificate = data.indexOfFirst { it.optionName == "尾气检测合格证号" }
            if (inspectionCertificate != -1) {
                val inspectBean = adapter.getItem(inspectionCertificate)
                safeCertificate = (adapter.getViewByPosition(inspectionCertificate, R.id.et) as EditText).text.toString()
                if (inspectBean.isRequire && safeCertificate.isEmpty()) {
                    view.showMessage(inspectBean.hint)
                    return
                }
            }

            // The request is built only after every check has passed, so a failed check never
            // triggers a network call.
            val params = RequestBindCarModel()
            // The id comes from mModel and the member id from the stored user, not from the form.
            params.setId(mModel.id)
            params.setMemberId(UserDbModel.getUserId())
            params.setLicenseColor(platColor)

            // Optional values are set only when non-empty, so blank input leaves those request
            // fields unset.
            if (fuelType.isNotEmpty()) {
                params.setFuelType(fuelType)
            }
            params.setCarNumber(carNumber)
            params.setCarPropertyId(carPropertyId)
            if (carr.isNotEmpty()) {
                params.setCarCarrid(carr)
            }
            if (belong.isNotEmpty()) {
                params.setCarBelong(belong)
            }
            if (!carModel.isNullOrEmpty()) {
                params.setCarModel(carModel)
            }
            if (brand.isNotEmpty()) {
                params.setCarBrand(brand)
            }
            if (color.isNotEmpty()) {
                params.setCarColor(color)
            }
            // License and insurance numbers are always set, so when their rows are not required an
            // empty string is sent.
            params.setDriverLicense(license)
            params.setInsuranceNumber(insurance)
            if (safeCertificate.isNotEmpty()) {
                params.setGasTestCertificate(safeCertificate)
            }

            // ModifyCarCallback hides this loading message in both onSuccess and onError.
            view.showLoading("正在提交修改...")
            // The edit and bind paths post to the same updateCarInfo call. They differ only in the
            // fields set and in the callback that handles the reply.
            val observable = apiService.updateCarInfo(ApiUtils.getRequestBody(params))
            subscribe(observable, ModifyCarCallback(view))
        } else {  //绑定
            //车牌颜色
            val plateBean = data.first { it.optionName == "选择车牌" }
            // The bind path uses the same plate mapping as the edit path but never reads a fuel
            // type row, whatever the plate colour.
            val platColor = when (plateBean.value) {
                "黄牌" -> "1"
                "蓝牌" -> "2"
                "绿牌" -> "3"
                "其他" -> "4"
                else -> ""
            }
            if (plateBean.isRequire && platColor.isEmpty()) {
                view.showMessage(plateBean.hint)
                return
            }
            //车牌
            val carNumber = mModel.carNumber

            //车辆性质
            val propertyBean = data.first { it.optionName == "车辆性质" }
            if (propertyBean.isRequire && propertyBean.value.isNullOrEmpty()) {
                view.showMessage(propertyBean.hint)
                return
            }
            // Binding looks up the property id in propertiesOfType2, which is filled when
            // mModel.type is not "1". The no-match and empty-list rules are the same as for
            // editing.
            val carPropertyId = if (propertiesOfType2.isNotEmpty()) propertiesOfType2.firstOrNull { it.carProperty == propertyBean.value }?.id
                    ?: "" else defaultPropertyId
            //所载货物
            val carrIndex = data.indexOfFirst { it.optionName == "所载货物" }
            val carrBean = adapter.getItem(carrIndex)
            val carr = (adapter.getViewByPosition(carrIndex, R.id.et) as EditText).text.toString()
            if (carrBean.isRequire && carr.isEmpty()) {
                view.showMessage(carrBean.hint)
                return
            }
            //所属公司
            val belongIndex = data.indexOfFirst { it.optionName == "所属公司" }
            val belongBean = adapter.getItem(belongIndex)
            val belong = (adapter.getViewByPosition(belongIndex, R.id.et) as EditText).text.toString()
            if (belongBean.isRequire && belong.isEmpty()) {
                view.showMessage(belongBean.hint)
                return
            }

            //车型title
            val carModelBean = data.first { it.optionName == "车型" }
            if (carModelBean.isRequire && carModelBean.value.isNullOrEmpty()) {
                view.showMessage(carModelBean.hint)
                return
            }
            val carModel: String? = carModelBean.value

            //所属货物单位
            val goodsUnitBean = data.first { it.optionName == "所属货物单位" }
            // Goods unit appears only in the bind path and, like car model, is a chosen value read
            // from the bean.
            if (goodsUnitBean.isRequire && goodsUnitBean.value.isNullOrEmpty()) {
                view.showMessage(goodsUnitBean.hint)
                return
            }
            val goodsUnit: String? = goodsUnitBean.value

            //载重量
            val loadIndex = data.indexOfFirst { it.optionName == "荷载量" }
            // Load capacity is read from the 荷载量 row's EditText and sent as the typed string when
            // non-empty.
            val loadBean = adapter.getItem(loadIndex)
            val load = (adapter.getViewByPosition(loadIndex, R.id.et) as EditText).text.toString()
            if (loadBean.isRequire && load.isEmpty()) {
                view.showMessage(loadBean.hint)
                return
            }

            //品牌
            val brandIndex = data.indexOfFirst { it.optionName == "品牌" }
            val brandBean = adapter.getItem(brandIndex)
            val brand = (adapter.getViewByPosition(brandIndex, R.id.et) as EditText).text.toString()
            if (brandBean.isRequire && brand.isEmpty()) {
                view.showMessage(brandBean.hint)
                return
            }

            //颜色
            val colorIndex = data.indexOfFirst { it.optionName == "颜色" }
            val colorBean = adapter.getItem(colorIndex)
            val color = (adapter.getViewByPosition(colorIndex, R.id.et) as EditText).text.toString()
            if (colorBean.isRequire && color.isEmpty()) {
                view.showMessage(colorBean.hint)
                return
            }

            //行驶证编号
            val licenseIndex = data.indexOfFirst { it.optionName == "行驶证编号" }
            val licenseBean = adapter.getItem(licenseIndex)
            val license = (adapter.getViewByPosition(licenseIndex, R.id.et) as EditText).text.toString()
            if (licenseBean.isRequire && license.isEmpty()) {
                view.showMessage(licenseBean.hint)
                return
            }

            //保险
            val insuranceIndex = data.indexOfFirst { it.optionName == "强制保险单号" }
            val insuranceBean = adapter.getItem(insuranceIndex)
            val insurance = (adapter.getViewByPosition(insuranceIndex, R.id.et) as EditText).text.toString()
            if (insuranceBean.isRequire && insurance.isEmpty()) {
                view.showMessage(insuranceBean.hint)
                return
            }

            // The bind request never sets fuel type or the exhaust certificate. It adds goods unit
            // and load capacity instead.
            val params = RequestBindCarModel()
            params.setId(mModel.id)
            params.setMemberId(UserDbModel.getUserId())
            params.setLicenseColor(platColor)

            params.setCarNumber(carNumber)
            params.setCarPropertyId(carPropertyId)
            if (carr.isNotEmpty()) {
                params.setCarCarrid(carr)
            }
            if (belong.isNotEmpty()) {
                params.setCarBelong(belong)
            }
            if (!carModel.isNullOrEmpty()) {
                params.setCarModel(carModel)
            }
            if (!goodsUnit.isNullOrEmpty()) {
                params.setGoodsUnit(goodsUnit)
            }
            if (load.isNotEmpty()) {
                params.setLoadCapacity(load)
            }
            if (brand.isNotEmpty()) {
                params.setCarBrand(brand)
            }
            if (color.isNotEmpty()) {
                params.setCarColor(color)
            }
            params.setDriverLicense(license)
            params.setInsuranceNumber(insurance)

            // BindCarCallback hides this loading message on both success and error.
            view.showLoading("正在绑定...")
            val observable = apiService.updateCarInfo(ApiUtils.getRequestBody(params))
            subscribe(observable, BindCarCallback(view))
        }
    }

    /**
     * 修改信息
     */
    inner class ModifyCarCallback(view: CarStatusDialogView) : BaseObserver<BaseActModel>(view) {

        override fun onSuccess(response: BaseActModel) {
            view.hideLoading()
            // The server message is shown on both outcomes; the screen closes only when isOk() is
            // true, so the user can correct input and resubmit.
            baseView.showMessage(response.msg)
            if (response.isOk()) {
                baseView.finishView()
            }
        }

        /**
         * On a failed call only the error text is shown. The view stays open, so the form can be
         * sent again.
         */
        override fun onError(msg: String) {
            view.hideLoading()
            baseView.showMessage(msg)
        }
    }

    /**
     * 绑定车辆
     */
    inner class BindCarCallback(view: CarStatusDialogView) : BaseObserver<BaseActModel>(view) {

        override fun onSuccess(response: BaseActModel) {
            view.hideLoading()
            // The same handling applies when binding: the message is always shown, and the screen
            // is closed only on an ok response.
            baseView.showMessage(response.msg)
            if (response.isOk()) {
                baseView.finishView()
            }
        }

        override fun onError(msg: String) {
            view.hideLoading()
            baseView.showMessage(msg)
        }
    }

    /**
     * 查询车辆性质
     */
    fun queryCarProperties(choseType: String, status: Int) {
        // choseType and status are not sent to the server. They are only passed to
        // CarPropertyCallback, which uses them to open the matching option dialog once the list
        // arrives.
        view.showLoading("正在查询...")
        // The request type is "1" when mModel.type is "1" and "2" for any other type. This matches
        // the list that the callback fills.
        val observable = apiService.queryCarProperty(ApiUtils.getRequestBodyByParam("type", if (mModel.type == "1") "1" else "2"))
        subscribe(observable, CarPropertyCallback(choseType, status, view))
    }

    /**
     * 查询车辆性质
     */
    inner class CarPropertyCallback(private val choseType: String, private val status: Int, view: CarStatusDialogView) : BaseObserver<CarPropertyResponseModel>(view) {

        override fun onSuccess(response: CarPropertyResponseModel) {
            view.hideLoading()
            // The lists are cleared and refilled only on an ok response, so an error or a not-ok
            // reply keeps the choices loaded earlier.
            if (response.isOk()) {
                val properties: List<CarPropertyResponseModel.ResultBean>? = response.result
                // The target list is picked from mModel.type when the response arrives, using the
                // same rule as the request in queryCarProperties.
                if (mModel.type == "1") {
                    propertiesOfType1.clear()
                } else {
                    propertiesOfType2.clear()
                }
                // A null or empty result leaves the list empty and skips showOptionDialog.
                // submit then uses defaultPropertyId for this type.
                if (properties != null && properties.isNotEmpty()) {
                    if (mModel.type == "1") {
                        propertiesOfType1.addAll(properties)
                    } else {
                        propertiesOfType2.addAll(properties)
                    }
                    // The option dialog opens only after choices were stored, and it receives the
                    // choseType and status given to queryCarProperties.
                    baseView.showOptionDialog(choseType, status)
                }
            }
        }

        /**
         * An error shows its message and leaves both property lists unchanged, and no option
         * dialog is opened.
         */
        override fun onError(msg: String) {
            view.hideLoading()
            baseView.showMessage(msg)
        }
    }
}
