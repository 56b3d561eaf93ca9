/*
 * Changes the logged-in user's password by proving the old one. submitOriginalPwd validates the
 * three form fields, hashes the old and new passwords, and sends them with the stored user id. On
 * success, OriginalPwdCallback shows the changed state and then calls sendEmptyRequest, which
 * posts to the logout endpoint and ignores the reply. loadServiceHotline fetches app details to
 * show a hotline.
 */
package com.zalvilix.petro.ui.changepwd

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.AppDetailResponseModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.reqmodels.RequestChangePwdModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.MD5Util

class OriginalPwdPresenter(view: ChangePwdFormView) : BasePresenter<ChangePwdFormView>(view) {

    fun submitOriginalPwd(){
        val pwdOldValue = view.getOldPassword()
        // Checks stop at the first failure: empty old password, empty new password, bad format,
        // empty confirmation, then mismatch. The old password gets no local format check.
        if (pwdOldValue.isEmpty()) {
            view.showToast("请输入原密码")
            return
        }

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
            view.showToast("新密码输入不一致!")
            return
        }

        view.showLoading("正在提交...")
        val requestModel = RequestChangePwdModel()
        requestModel.id = UserDbModel.getUserId()
        requestModel.type = "2" //修改密码
        // Both passwords are hashed with MD5Util before they go into the request model.
        requestModel.password = MD5Util.MD5(pwdOldValue)
        requestModel.newPassword = MD5Util.MD5(pwdValue)
        val paramBody = ApiUtils.getRequestBody(requestModel)
        val observable = apiService.editPassword(paramBody)

        subscribe(observable, OriginalPwdCallback(view))
    }

    /**
     * Called only after a successful change. It hits the logout endpoint with an empty body, and
     * NoopCallback drops the result, so neither outcome reaches the view.
     */
    fun sendEmptyRequest(){
        val model = RequestEmptyParamModel()
        val paramBody = ApiUtils.getRequestBody(model)
        val obs = apiService.logout(paramBody)
        subscribe(obs, NoopCallback(view))
    }

    fun loadServiceHotline(){
        val requestModel = RequestEmptyParamModel()
        val paramBody = ApiUtils.getRequestBody(requestModel)
        val observable = apiService.queryAppDetail(paramBody)
        subscribe(observable, OriginalHotlineCallback(view))
    }

    inner class OriginalPwdCallback(view: ChangePwdFormView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(o: BaseActModel) {
            // Loading is hidden on both branches, and the server message is shown whether or not
            // the change succeeded.
            if(o.isOk){
                view.hideLoading()
                view.showPasswordChanged()
                sendEmptyRequest()
            }else{
                view.hideLoading()
            }
            view.showToast(o.msg)
        }

        override fun onFailure(msg: String) {
            view.showToast(msg)
            view.hideLoading()
        }
    }

    inner class OriginalHotlineCallback(view: ChangePwdFormView) : BaseObserver<AppDetailResponseModel>(view) {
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

    /**
     * Not an inner class, so it holds no reference to the presenter; both handlers do nothing.
     */
    class NoopCallback(view: ChangePwdFormView) : BaseObserver<BaseActModel>(view){
        override fun onSuccess(o: BaseActModel) {
        }

        override fun onFailure(msg: String) {
        }
    }
}
