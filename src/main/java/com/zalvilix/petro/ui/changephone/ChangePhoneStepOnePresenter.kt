/*
 * Runs a phone change that is gated by a face check. A face photo is uploaded, and the returned
 * URL is sent with the stored user name and identity for a person check. A passing result saves
 * verifiedId and calls onVerified. The user then requests a code for the new phone and submits
 * phone and code; the edit request carries type "3" and the saved verifiedId, so the verifyFace
 * chain must finish before submitPhoneChange. Each network call has its own inner observer that
 * drives loading, toasts and send-button state on the view, and a separate call fetches the
 * service hotline into a field.
 */
package com.zalvilix.petro.ui.changephone

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.AppDetailResponseModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.FileUploadResponseModel
import com.zalvilix.petro.repmodels.VerifyIdentityResponseModel
import com.zalvilix.petro.reqmodels.RequestEditPhoneModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.reqmodels.RequestVerifyCodeModel
import com.zalvilix.petro.reqmodels.RequestVerifyFaceAndIdCardModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.FormatUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class ChangePhoneStepOnePresenter(baseView: PhoneChangeView) : BasePresenter<PhoneChangeView>(baseView) {

    /**
     * Starts empty and is filled only by setHotline, which HotlineCallback calls; getHotline
     * returns it unchanged.
     */
    private var hotline: String = ""
    /**
     * Written only by a passing identity check and sent with the phone edit, so an edit submitted
     * before verification carries the empty default.
     */
    private var verifiedId = ""
    private var phone = ""
    private var code = ""

    fun setVerifiedId(id: String) {
        verifiedId = id
    }

    /**
     * An empty path stops with a toast before any loading indicator appears, so that branch needs
     * no hideLoading.
     */
    fun verifyFace(imgPath: String) {
        if (imgPath.isEmpty()) {
            view.showToast("人脸图片为空，请重试!")
            return
        }

        view.showLoading("正在认证身份...")
        uploadFace(imgPath)
    }

    /**
     * Builds a multipart upload: the image goes in part "file" under its own file name, plus a
     * plain-text "folder" field set to "image". The loading indicator stays on while the upload
     * runs.
     */
    private fun uploadFace(path: String) {
        val file = File(path)
        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
        val folder = "image".toRequestBody("text/plain".toMediaTypeOrNull())
        val data = HashMap<String, RequestBody>()
        data["folder"] = folder
        val call = apiService.uploadFile(data, part)
        subscribe(call, UploadFaceCallback(view))
    }

    private inner class UploadFaceCallback(view: PhoneChangeView) :
            BaseObserver<FileUploadResponseModel>(view) {
        /**
         * The chain continues only when the upload reports success and a non-empty URL. Otherwise
         * the loading started in verifyFace is hidden here, since no later call would hide it.
         */
        override fun onSuccess(model: FileUploadResponseModel) {
            if (model.isOk && model.result != null && !model.result!!.url.isNullOrEmpty()) {
                startIdentityVerify(model.result!!.url!!)
            } else {
                view.hideLoading()
                view.showToast(model.msg)
            }
        }

        override fun onError(msg: String) {
            view.showToast(msg)
            view.hideLoading()
        }
    }

    /**
     * Second link of the chain: it pairs the uploaded image URL with the name and identity held by
     * UserDbModel, and loading stays visible until VerifyIdentityCallback.
     */
    private fun startIdentityVerify(url: String) {
        val obj = RequestVerifyFaceAndIdCardModel()
        obj.name = UserDbModel.getUserName()
        obj.identity = UserDbModel.getUserIdentity()
        obj.url = url
        val call = apiService.verifyPerson(ApiUtils.getRequestBody(obj))
        subscribe(call, VerifyIdentityCallback(view))
    }

    private inner class VerifyIdentityCallback(view: PhoneChangeView) :
            BaseObserver<VerifyIdentityResponseModel>(view) {
        override fun onSuccess(model: VerifyIdentityResponseModel) {
            // Hidden first because every branch below ends the verification chain.
            view.hideLoading()
            if (model.isOk && model.result != null) {
                // The identity check passes only with a score of 80 or more
                if (model.result!!.score.toFloat() >= 80.0f) {
                    setVerifiedId(model.result!!.verifiedId)
                    view.onVerified()
                } else {
                    view.showToast("请使用本人信息认证")
                }
            } else {
                view.showToast(model.msg)
            }
        }

        override fun onError(msg: String) {
            view.showToast(msg)
            view.hideLoading()
        }
    }

    /**
     * Checks run in order: the phone is non-empty, the phone passes FormatUtils, the code is
     * non-empty, and the code is exactly six characters. The first failure toasts and returns
     * before loading is shown; for example "12345" fails the length check and "123456" passes it.
     */
    fun submitPhoneChange() {
        val newPhone = view.getPhone()

        if (newPhone.isEmpty()) {
            view.showToast("请输入新手机号")
            return
        }

        if (!FormatUtils.validatePhone(newPhone)) {
            view.showToast("手机号格式错误!")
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
        obj.type = "3"
        obj.phone = newPhone
        obj.identity = UserDbModel.getUserIdentity()
        obj.name = UserDbModel.getUserName()
        obj.code = inputCode
        // Empty unless VerifyIdentityCallback accepted a score earlier.
        obj.verifiedId = verifiedId

        val call = apiService.editPhone(ApiUtils.getRequestBody(obj))
        subscribe(call, EditPhoneCallback(view))
    }

    private inner class EditPhoneCallback(view: PhoneChangeView) :
            BaseObserver<BaseActModel>(view) {
        /**
         * Only the failure branch hides loading; on success control passes to onPhoneChanged. The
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
     * Only emptiness of the phone is checked, not its format. The countdown starts and the button
     * is disabled before the request is sent.
     */
    fun sendVerifyCode() {
        val newPhone = view.getPhone()

        if (newPhone.isEmpty()) {
            view.showToast("请输入新手机号")
            return
        }

        view.startCountdown()

        val obj = RequestVerifyCodeModel()
        obj.phone = newPhone
        obj.type = 2
        view.disableSendButton()

        val call = apiService.sendMessage(ApiUtils.getRequestBody(obj))
        subscribe(call, SendCodeCallback(view))
    }

    private inner class SendCodeCallback(view: PhoneChangeView) :
            BaseObserver<BaseActModel>(view) {
        /**
         * On success the button is left disabled; it is re-enabled here only when the server
         * rejects the send or the call errors.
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

    fun setHotline(hotline: String) {
        this.hotline = hotline
    }

    fun getHotline(): String {
        return hotline
    }

    /**
     * Requests app details with an empty parameter model. A null serviceHotline becomes an empty
     * string, and errors are ignored, so the hotline keeps its previous value.
     */
    fun loadHotline() {
        val call = apiService.queryAppDetail(ApiUtils.getRequestBody(RequestEmptyParamModel()))
        subscribe(call, HotlineCallback(view))
    }

    private inner class HotlineCallback(view: PhoneChangeView) :
            BaseObserver<AppDetailResponseModel>(view) {
        override fun onSuccess(model: AppDetailResponseModel) {
            if (model.isOk && model.result != null) {
                setHotline(model.result!!.serviceHotline ?: "")
                view.showHotline(getHotline())
            }
        }

        override fun onError(msg: String) {}
    }
}
