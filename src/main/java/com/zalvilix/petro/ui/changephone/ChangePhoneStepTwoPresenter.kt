/*
 * Runs a phone change that is confirmed by codes rather than a face check. A code can be sent to
 * the stored current phone and checked with checkCode, which tells the view onCodeVerified or
 * onCodeCheckFailed. A second code is sent to the new phone, and submitNewPhone posts the edit
 * with type "1" and no verifiedId. The sendingCode flag keeps old-phone sends from overlapping,
 * while the new-phone send disables the view's button. Each call has an inner observer that toasts
 * the server message and restores view state.
 */
package com.zalvilix.petro.ui.changephone

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.AppDetailResponseModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.reqmodels.RequestCheckCodeModel
import com.zalvilix.petro.reqmodels.RequestEditPhoneModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.reqmodels.RequestVerifyCodeModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.FormatUtils

class ChangePhoneStepTwoPresenter(baseView: ChangePhoneView) : BasePresenter<ChangePhoneView>(baseView) {

    private var hotline: String = ""
    /**
     * True while an old-phone code request is in flight; both callback branches reset it, so a
     * failed call does not block later sends.
     */
    private var sendingCode = false
    private var phone = ""
    private var code = ""

    fun setHotline(hotline: String) {
        this.hotline = hotline
    }

    /**
     * Returns silently while a previous request is pending. The target is the phone stored in
     * UserDbModel, not the view's input, and no type is set on the request.
     */
    fun sendCodeToOldPhone() {
        if (sendingCode) {
            return
        }

        sendingCode = true

        val obj = RequestVerifyCodeModel()
        obj.phone = UserDbModel.getUserPhone()

        val call = apiService.sendMessage(ApiUtils.getRequestBody(obj))
        subscribe(call, SendOldCodeCallback(view))
    }

    private inner class SendOldCodeCallback(view: ChangePhoneView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(model: BaseActModel) {
            sendingCode = false
            view.showToast(model.msg)
        }

        override fun onError(msg: String) {
            sendingCode = false
            view.showToast(msg)
        }
    }

    /**
     * Uses the same order of checks as step one, and the first failing check returns before
     * loading is shown; for example a five-character code toasts the format error.
     */
    fun submitNewPhone() {
        val newPhone = view.getNewPhone()

        if (newPhone.isEmpty()) {
            view.showToast("请输入新手机号")
            return
        }

        if (!FormatUtils.validatePhone(newPhone)) {
            view.showToast("新手机号格式错误!")
            return
        }

        val inputCode = view.getCode()
        if (inputCode.isEmpty()) {
            view.showToast("请输入验证码")
            return
        }

        if (inputCode.length != 6) {
            view.showToast("验证码格式错误!")
            return
        }

        phone = newPhone
        code = inputCode

        view.showLoading("正在提交...")

        val obj = RequestEditPhoneModel()
        obj.id = UserDbModel.getUserId()
        obj.type = "1"
        obj.code = inputCode
        obj.phone = newPhone
        obj.identity = UserDbModel.getUserIdentity()
        obj.name = UserDbModel.getUserName()

        val call = apiService.editPhone(ApiUtils.getRequestBody(obj))
        subscribe(call, SubmitNewPhoneCallback(view))
    }

    private inner class SubmitNewPhoneCallback(view: ChangePhoneView) : BaseObserver<BaseActModel>(view) {
        /**
         * Only the failure branch hides loading; on success onPhoneChanged takes over, and the
         * server message is toasted in both cases.
         */
        override fun onSuccess(model: BaseActModel) {
            if (model.isOk) {
                view.onPhoneChanged()
            } else {
                view.hideLoading()
            }
            view.showToast(model.msg)
        }

        override fun onError(msg: String) {
            view.showToast(msg)
            view.hideLoading()
        }
    }

    /**
     * Only emptiness of the new phone is checked. The button is disabled before the countdown
     * starts and before the request is sent.
     */
    fun sendCodeToNewPhone() {
        val newPhone = view.getNewPhone()

        if (newPhone.isEmpty()) {
            view.showToast("请输入新手机号")
            return
        }

        view.disableSendButton()

        val obj = RequestVerifyCodeModel()
        obj.phone = newPhone
        obj.type = 2
        view.startCountdown()

        val call = apiService.sendMessage(ApiUtils.getRequestBody(obj))
        subscribe(call, SendNewCodeCallback(view))
    }

    private inner class SendNewCodeCallback(view: ChangePhoneView) : BaseObserver<BaseActModel>(view) {
        /**
         * The button stays disabled on success and is re-enabled only on rejection or error.
         */
        override fun onSuccess(model: BaseActModel) {
            view.showToast(model.msg)
            if (!model.isOk) {
                view.enableSendButton()
            }
        }

        override fun onError(msg: String) {
            view.showToast(msg)
            view.enableSendButton()
        }
    }

    /**
     * The code is checked against the stored current phone, not the new one. A rejected code and a
     * call error both report onCodeCheckFailed before toasting.
     */
    fun checkCode(code: String) {
        val obj = RequestCheckCodeModel()
        obj.code = code
        obj.phone = UserDbModel.getUserPhone()

        val call = apiService.checkCode(ApiUtils.getRequestBody(obj))
        subscribe(call, CheckCodeCallback(view))
    }

    private inner class CheckCodeCallback(view: ChangePhoneView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(model: BaseActModel) {
            if (model.isOk) {
                view.onCodeVerified()
            } else {
                view.onCodeCheckFailed()
                view.showToast(model.msg)
            }
        }

        override fun onError(msg: String) {
            view.onCodeCheckFailed()
            view.showToast(msg)
        }
    }

    fun loadHotline() {
        val call = apiService.queryAppDetail(ApiUtils.getRequestBody(RequestEmptyParamModel()))
        subscribe(call, HotlineCallback(view))
    }

    private inner class HotlineCallback(view: ChangePhoneView) : BaseObserver<AppDetailResponseModel>(view) {
        /**
         * Unlike step one, the hotline is shown but not stored; the hotline field changes only
         * through setHotline.
         */
        override fun onSuccess(model: AppDetailResponseModel) {
            if (model.isOk && model.result != null) {
                view.showHotline(model.result!!.serviceHotline ?: "")
            }
        }

        override fun onError(msg: String) {}
    }
}
