/*
 * Drives a three-step password recovery: the user uploads a face photo, verifies a name and ID
 * number against it, then sets a new password. Each step checks input from ForgetPwdView, shows a
 * loading message and sends one request through apiService. Its observer then hides the loading
 * message and reports the outcome. The steps share state through faceUrl, verifiedId and idNumber,
 * all starting as empty strings. So the order matters: verifyIdentity sends whatever faceUrl
 * holds, and resetPassword sends whatever verifiedId and idNumber hold.
 */
package com.zalvilix.petro.ui.forgetpwd

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.FileUploadResponseModel
import com.zalvilix.petro.repmodels.VerifyIdentityResponseModel
import com.zalvilix.petro.reqmodels.RequestChangePwdModel
import com.zalvilix.petro.reqmodels.RequestVerifyFaceAndIdCardModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.MD5Util
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ForgetPwdPresenter (baseView: ForgetPwdView) : BasePresenter<ForgetPwdView>(baseView) {

    //人脸地址
    var faceUrl = ""

    //身份证号码
    var idNumber = ""

    //身份认证Id
    var verifiedId = ""

    /**
     * 人脸采集
     * @param  imgPath 图片路径
     */
    fun collectFace(imgPath: String) {
        // An empty path stops here, before any loading indicator or request.
        if (imgPath.isEmpty()) {
            view.showToast("人脸图片为空，请重试!")
            return
        }
        view.showLoading("正在采集人脸...")
        // uploadFace hides the loading message on every outcome, success or error.
        uploadFace(imgPath)
    }

    /**
     * 上传人脸
     * @param  path 图片路径
     */
    private fun uploadFace(path: String) {
        val file = File(path)
        // The file is sent as a multipart part named file with its own file name, plus a
        // plain-text folder field set to image.
        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)
        val requestData = hashMapOf<String, RequestBody>()
        requestData["folder"] = "image".toRequestBody("text/plain".toMediaTypeOrNull())
        val observable = apiService.uploadFile(requestData, filePart)
        // Captured once so both callbacks talk to the view that started the request.
        val baseView = view
        subscribe(observable, object : BaseObserver<FileUploadResponseModel>(baseView) {
            override fun onSuccess(o: FileUploadResponseModel) {
                val result = o.result
                // Success needs the OK flag, a result and a non-empty URL, which also makes the
                // non-null assertion below hold; otherwise the server msg is shown and faceUrl
                // keeps its previous value.
                if (o.isOk && result != null && !result.url.isNullOrEmpty()) {
                    faceUrl = result.url!!
                    baseView.hideLoading()
                    baseView.showFaceCaptured()
                } else {
                    baseView.hideLoading()
                    baseView.showToast(o.msg)
                }
            }

            override fun onError(msg: String) {
                baseView.showToast(msg)
                baseView.hideLoading()
            }
        })
    }

    /**
     * 身份实名认证
     */
    fun verifyIdentity() {
        // Name is checked before ID number, so with both empty only the name prompt appears.
        val userName = view.getUserName()
        if (userName.isEmpty()) {
            view.showToast("请输入姓名")
            return
        }
        val idNumber = view.getIdNumber()
        if (idNumber.isEmpty()) {
            view.showToast("请输入身份证号")
            return
        }
        view.showLoading("正在验证身份...")
        val requestModel = RequestVerifyFaceAndIdCardModel()
        requestModel.name = userName
        requestModel.identity = idNumber
        // Sent as is; if collectFace has not succeeded it is still an empty string.
        requestModel.url = faceUrl
        val requestBody = ApiUtils.getRequestBody(requestModel)
        val observable = apiService.verifyPerson(requestBody)
        val baseView = view
        subscribe(observable, object : BaseObserver<VerifyIdentityResponseModel>(baseView) {
            override fun onSuccess(o: VerifyIdentityResponseModel) {
                val result = o.result
                if (o.isOk) {
                    if (result != null) {
                        // Threshold example: a score of 80 passes, while 79.9 gets the same toast
                        // as a missing result and stores nothing.
                        if (result.score.toFloat() >= 80F) {
                            verifiedId = result.verifiedId
                            baseView.hideLoading()
                            baseView.showIdentityVerified()
                            // The local idNumber shadows the field, hence the qualified
                            // assignment; the field changes only on a passing score.
                            this@ForgetPwdPresenter.idNumber = idNumber
                        } else {
                            baseView.showToast("请使用本人信息认证")
                            baseView.hideLoading()
                        }
                    } else {
                        baseView.showToast("请使用本人信息认证")
                        baseView.hideLoading()
                    }
                } else {
                    baseView.showToast(o.msg)
                    baseView.hideLoading()
                }
            }

            override fun onError(msg: String) {
                baseView.hideLoading()
                baseView.showToast(msg)
            }
        })
    }

    /**
     * 重置密码
     */
    fun resetPassword() {
        val newPwd = view.getNewPassword()
        if (newPwd.isEmpty()) {
            view.showToast("请输入新密码")
            return
        }
        // Checks run in a fixed order: new password present, its format, confirmation present,
        // then match; the first failure shows its toast and no request is sent.
        if (!FormatUtils.validateLoginPwd(newPwd)) {
            view.showToast("新密码格式错误!")
            return
        }
        val confirmPwd = view.getConfirmPassword()
        if (confirmPwd.isEmpty()) {
            view.showToast("请确认新密码")
            return
        }
        if (newPwd != confirmPwd) {
            view.showToast("密码输入不一致")
            return
        }
        view.showLoading("正在设置密码...")
        val requestModel = RequestChangePwdModel()
        requestModel.type = "3"
        // Only the MD5 digest of the new password goes into the request; the confirmation is used
        // only for the local comparison.
        requestModel.newPassword = MD5Util.MD5(newPwd)
        // Both values come from a passing verifyIdentity; before that they are empty strings.
        requestModel.verifiedId = verifiedId
        requestModel.identity = idNumber
        val requestBody = ApiUtils.getRequestBody(requestModel)
        val observable = apiService.editPassword(requestBody)
        val baseView = view
        subscribe(observable, object : BaseObserver<BaseActModel>(baseView) {
            override fun onSuccess(o: BaseActModel) {
                if (o.isOk) {
                    baseView.showPasswordReset()
                    baseView.hideLoading()
                } else {
                    baseView.hideLoading()
                }
                // The server message is shown on both OK and failed responses.
                baseView.showToast(o.msg)
            }

            override fun onError(msg: String) {
                baseView.hideLoading()
                baseView.showToast(msg)
            }
        })
    }

}
