/*
 * Resets a password using a code sent to a phone number. sendVerifyCode requests a code for phone.
 * checkCode verifies an entered code and moves the view to step two. resetPassword sends the
 * hashed new password with the code held in the code property. phone and code are set from outside
 * before these calls, and usePhone decides whether the reset request identifies the user by stored
 * user id or by phone.
 */
package com.zalvilix.petro.ui.changepwd

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.AppDetailResponseModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.reqmodels.RequestChangePwdModel
import com.zalvilix.petro.reqmodels.RequestCheckCodeModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.reqmodels.RequestVerifyCodeModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.MD5Util

class PhonePwdPresenter(view: ResetPwdView) : BasePresenter<ResetPwdView>(view){

    /**
     * When false, the reset request carries the stored user id; when true, it carries phone
     * instead. Both branches send the same type, code and hashed password.
     */
    var usePhone = false

    /**
     * Set before a code request goes out and cleared by both SendCodeCallback handlers, so a
     * second call during a pending request returns silently.
     */
    private var sending = false

    var phone = ""

    /**
     * Read by resetPassword. checkCode takes its code as a parameter and does not store it here.
     */
    var code = ""

    fun loadServiceHotline(){
        val requestModel = RequestEmptyParamModel()
        val paramBody = ApiUtils.getRequestBody(requestModel)
        val observable = apiService.queryAppDetail(paramBody)
        subscribe(observable, ResetHotlineCallback(view))
    }

    //发送验证码
    fun sendVerifyCode(){
        if(sending){
            return
        }
        sending = true
        val requestModel = RequestVerifyCodeModel()
        requestModel.type = 3
        requestModel.phone = phone
        val paramBody = ApiUtils.getRequestBody(requestModel)
        val observable = apiService.sendMessage(paramBody)

        subscribe(observable, SendCodeCallback(view))
    }

    fun resetPassword(){
        // Validation stops at the first failure: empty password, format, empty confirmation, then
        // mismatch.
        val pwdValue = view.getNewPassword()
        if (pwdValue.isEmpty()) {
            view.showToast("请输入新密码")
            return
        }
        if (!FormatUtils.validateLoginPwd(pwdValue)) {
            view.showToast("新密码格式错误!")
            return
        }

        val confirmPwdStr = view.getConfirmPassword()
        if (confirmPwdStr.isEmpty()) {
            view.showToast("请确认新密码")
            return
        }
        if (pwdValue != confirmPwdStr) {
            view.showToast("密码输入不一致!")
            return
        }

        view.showLoading("正在提交...")
        val requestModel = RequestChangePwdModel()

        if(!usePhone) {
            requestModel.id = UserDbModel.getUserId()
            requestModel.type = "1" //重置密码
            requestModel.code = code
            requestModel.newPassword = MD5Util.MD5(pwdValue)
        }else{
            requestModel.type = "1"
            requestModel.code = code
            requestModel.newPassword = MD5Util.MD5(pwdValue)
            requestModel.phone = phone
        }
        // The code sent here is whatever the property holds at submit time, not necessarily the
        // one passed to checkCode.
        val paramBody = ApiUtils.getRequestBody(requestModel)
        val observable = apiService.editPassword(paramBody)

        subscribe(observable, ResetPwdCallback(view))
    }

    fun checkCode(inputCode: String){
        // Checks the entered code against the current phone; only an ok reply advances the view,
        // and loading is hidden on every outcome.
        val requestModel = RequestCheckCodeModel()
        requestModel.code = inputCode
        requestModel.phone = phone
        val paramBody = ApiUtils.getRequestBody(requestModel)
        val observable = apiService.checkCode(paramBody)

        subscribe(observable, CheckCodeCallback(view))
    }

    inner class SendCodeCallback(view: ResetPwdView) : BaseObserver<BaseActModel>(view){
        override fun onSuccess(o: BaseActModel) {
            // The flag is cleared on both paths so another code can be requested. isOk is not
            // checked, so the server message is shown either way.
            sending = false
            view.showToast(o.msg)
        }

        override fun onFailure(msg: String) {
            sending = false
            view.showToast(msg)
        }
    }

    inner class CheckCodeCallback(view: ResetPwdView) : BaseObserver<BaseActModel>(view){
        override fun onSuccess(o: BaseActModel) {
            if(o.isOk){
                view.hideLoading()
                view.showStepTwo()
            }else{
                view.hideLoading()
                view.showToast(o.msg)
            }
        }

        override fun onFailure(msg: String) {
            view.hideLoading()
            view.showToast(msg)
        }
    }

    inner class ResetPwdCallback(view: ResetPwdView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(o: BaseActModel) {
            // Loading is dismissed only when the reset is not ok, and the server message is shown
            // on both branches.
            if(o.isOk) {
                view.showPasswordChanged()
            }
            else{
                view.dismissLoading()
            }
            view.showToast(o.msg)
        }

        override fun onFailure(msg: String) {
            view.dismissLoading()
            view.showToast(msg)
        }
    }

    inner class ResetHotlineCallback(view: ResetPwdView) : BaseObserver<AppDetailResponseModel> (view) {
        override fun onSuccess(o: AppDetailResponseModel) {
            if(o.isOk) {
                o.result?.let {
                    view.showServiceHotline(it.serviceHotline ?: "")
                }
            }
        }

        /**
         * Hotline failures are ignored, and the view is not updated.
         */
        override fun onFailure(msg: String) {
        }

    }
}
