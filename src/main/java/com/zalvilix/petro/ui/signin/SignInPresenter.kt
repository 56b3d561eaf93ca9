/*
 * Holds the sign-in screen's map settings and the location state that SignInActivity's listener
 * writes, and sends two requests. loadSignRecords posts the user identity for sign status and
 * ignores both outcomes. submitSignIn posts identity, place, longitude and latitude, then reports
 * the server message or the failure message through the view after hiding the loading indicator.
 */
package com.zalvilix.petro.ui.signin

import com.baidu.mapapi.model.LatLng
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.utils.ApiUtils

class SignInPresenter(baseView: SignInView) : BasePresenter<SignInView>(baseView) {
    val compassEnabled = false
    val scaleControlEnabled = false
    val zoomControlEnabled = false
    /**
     * This zoom is used on the first fix, on recentre, and when a finished map status carries no
     * zoom.
     */
    val defaultZoom = 17.0f
    var currentZoom = defaultZoom
    //当前所在的位置坐标
    var myLatLng: LatLng? = null
    var signInPlace = ""

    //请求签到状态，结果不作处理
    fun loadSignRecords() {
        subscribe(apiService.getSignStatus(ApiUtils.getRequestBodyByParam("identity", UserDbModel.getUserIdentity())),
            PreloadCallback(baseView))
    }

    fun submitSignIn() {
        // With no fix yet, nothing is sent and no loading indicator is shown.
        if (myLatLng == null) {
            baseView.showToast("当前位置获取失败!")
            return
        }
        baseView.showLoading("正在签到...")
        subscribe(apiService.signIn(ApiUtils.getRequestBodyByParam("identity", UserDbModel.getUserIdentity(),
            "signInPlace", signInPlace, "longitude", myLatLng!!.longitude,
            "latitude", myLatLng!!.latitude)),
            SignCallback(baseView))
    }

    private class PreloadCallback(view: SignInView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(t: BaseActModel) {

        }

        override fun onFailure(message: String) {

        }
    }

    /**
     * The class is inner so it can reach baseView. Both outcomes hide the loading indicator shown
     * in submitSignIn before showing a toast.
     */
    private inner class SignCallback(view: SignInView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(t: BaseActModel) {
            baseView.hideLoading()
            baseView.showToast(t.msg)
        }

        override fun onFailure(message: String) {
            baseView.hideLoading()
            baseView.showToast(message)
        }
    }
}
