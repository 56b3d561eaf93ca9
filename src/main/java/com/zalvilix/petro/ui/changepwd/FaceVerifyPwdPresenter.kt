/*
 * Drives a password change that is authorized by a face check instead of the old password.
 * verifyFace uploads the captured image; ImageUploadCallback passes the returned URL to
 * submitFaceVerify; FaceVerifyCallback stores verifiedId and moves the view to step two when the
 * score reaches 80. submitNewPassword then validates the two password entries and queries the user
 * record for the stored user id. Only when that query succeeds does VerifyUserInfoCallback send
 * the hashed password with verifiedId. verifiedId is the state carried from the face phase to the
 * password phase, so the change request holds whatever value the last passing check stored.
 */
package com.zalvilix.petro.ui.changepwd

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.AppDetailResponseModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.FileUploadResponseModel
import com.zalvilix.petro.repmodels.UserInfoResponseModel
import com.zalvilix.petro.repmodels.VerifyIdentityResponseModel
import com.zalvilix.petro.reqmodels.RequestChangePwdModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.reqmodels.RequestUserInfoModel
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

class FaceVerifyPwdPresenter(view:ChangePwdView) : BasePresenter<ChangePwdView>(view) {

    /**
     * Set only by FaceVerifyCallback when the score passes, and read by VerifyUserInfoCallback
     * when it builds the change request. A failing check does not clear it, so it keeps its last
     * value across repeated checks.
     */
    var verifiedId = ""

    /**
     * Sends an empty parameter body to ask for app details; ServiceHotlineCallback shows the
     * hotline only if the reply is ok and carries a result.
     */
    fun loadServiceHotline(){
        val requestModel = RequestEmptyParamModel()
        val paramBody = ApiUtils.getRequestBody(requestModel)
        val observable = apiService.queryAppDetail(paramBody)
        subscribe(observable, ServiceHotlineCallback(view))
    }

    fun verifyFace(imgPath: String) {
        // An empty path is rejected before any loading indicator appears, so this branch has
        // nothing to hide.
        if (imgPath.isEmpty()) {
            view.showToast("人脸图片为空，请重试!")
            return
        }
        // The indicator stays up through both the upload and the verification, and is hidden by
        // whichever callback ends the chain.
        view.showLoading("正在认证身份...")
        uploadImage(imgPath)
    }

    fun submitNewPassword(){
        val pwdStr = view.getNewPassword()
        if (pwdStr.isEmpty()) {
            view.showToast("请输入新密码")
            return
        }
        // Checks run in order and stop at the first failure: empty password, format via
        // FormatUtils, empty confirmation, then mismatch. Only one toast is shown.
        if (!FormatUtils.validateLoginPwd(pwdStr)) {
            view.showToast("新密码格式错误!")
            return
        }
        val confirmPwdStr = view.getConfirmPassword()
        if (confirmPwdStr.isEmpty()) {
            view.showToast("请确认新密码")
            return
        }
        if (pwdStr != confirmPwdStr) {
            view.showToast("密码输入不一致")
            return
        }

        view.showLoading("正在提交...")
        // The user record for the locally stored id is queried before anything changes. The change
        // request is sent only from VerifyUserInfoCallback, which receives the plain password and
        // hashes it there.
        val userModel = RequestUserInfoModel()
        userModel.id = UserDbModel.getUserId()
        val body = ApiUtils.getRequestBody(userModel)
        val submitObservable = apiService.queryUserInfo(body)
        subscribe(submitObservable, VerifyUserInfoCallback(pwdStr, view))
    }

    private fun uploadImage(path: String) {
        val fileImg = File(path)
        val imgBody = fileImg.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The image goes out as a multipart part named "file" under the file's own name, together
        // with a text field "folder" set to "image".
        val part = MultipartBody.Part.createFormData("file", fileImg.name, imgBody)
        val params = HashMap<String, RequestBody>()
        params["folder"] = "image".toRequestBody("text/plain".toMediaTypeOrNull())
        val observable = apiService.uploadFile(params, part)
        subscribe(observable, ImageUploadCallback(view))
    }

    private fun submitFaceVerify(url: String){
        val model = RequestVerifyFaceAndIdCardModel()
        // Name and identity come from the locally stored user and are sent together with the
        // uploaded image URL.
        model.name = UserDbModel.getUserName()
        model.identity = UserDbModel.getUserIdentity()
        model.url = url
        val body = ApiUtils.getRequestBody(model)
        val verifyObservable = apiService.verifyPerson(body)
        subscribe(verifyObservable, FaceVerifyCallback(view))
    }

    inner class FaceVerifyCallback(view: ChangePwdView) : BaseObserver<VerifyIdentityResponseModel>(view) {
        override fun onSuccess(response: VerifyIdentityResponseModel) {
            view.hideLoading()
            // There are three outcomes. A passing score stores verifiedId and shows step two. A
            // low score shows a toast asking for the user's own details. A not-ok reply or a
            // missing result shows the server message. Example: a score of 79.5 fails and 80
            // passes.
            if(response.isOk){
                if(response.result != null){
                    val score = response.result!!.score
                    if(score.toFloat() >= 80){
                        verifiedId = response.result!!.verifiedId
                        view.showStepTwo()
                    }else{
                        view.showToast("请使用本人信息认证")
                    }
                }else{
                    view.showToast(response.msg)
                }
            }else{
                view.showToast(response.msg)
            }
        }

        override fun onFailure(msg: String) {
            view.showToast(msg)
            view.hideLoading()
        }
    }

    inner class ImageUploadCallback(view: ChangePwdView) : BaseObserver<FileUploadResponseModel>(view){
        override fun onSuccess(response: FileUploadResponseModel) {
            if(response.isOk){
                // Only a non-null result with a non-empty URL continues to verification, and
                // loading stays visible for that next request; every other path hides loading
                // here.
                if(response.result != null && !response.result!!.url.isNullOrEmpty()){
                    submitFaceVerify(response.result!!.url!!)
                }else {
                    view.hideLoading()
                    view.showToast(response.msg)
                }
            }else{
                view.hideLoading()
                view.showToast(response.msg)
            }
        }

        override fun onFailure(msg: String) {
            view.showToast(msg)
            view.hideLoading()
        }
    }

    inner class VerifyUserInfoCallback(private val password: String, view: ChangePwdView) : BaseObserver<UserInfoResponseModel>(view){
        override fun onSuccess(response: UserInfoResponseModel) {
            // Both the ok flag and a non-null result are required; otherwise loading is dismissed,
            // the message is shown and the chain ends.
            if(response.isOk && response.result != null){
                val requestModel = RequestChangePwdModel()
                requestModel.id = UserDbModel.getUserId()
                requestModel.type = "3"
                requestModel.newPassword = MD5Util.MD5(password)
                // Uses the id stored by FaceVerifyCallback, read when this reply arrives.
                requestModel.verifiedId = verifiedId
                val paramBody = ApiUtils.getRequestBody(requestModel)
                val changeObservable = apiService.editPassword(paramBody)

                subscribe(changeObservable, ChangePwdResultCallback(view))
            }else{
                view.dismissLoading()
                view.showToast(response.msg)
            }
        }

        override fun onFailure(msg: String) {
            view.dismissLoading()
            view.showToast(msg)
        }

        /**
         * Nested in VerifyUserInfoCallback and created from its onSuccess. On success the view
         * moves to the changed state; on failure loading is dismissed. The server message is shown
         * in both cases.
         */
        inner class ChangePwdResultCallback(view: ChangePwdView) : BaseObserver<BaseActModel>(view) {
            override fun onSuccess(response: BaseActModel) {
                if(response.isOk){
                    view.showPasswordChanged()
                }else{
                    view.dismissLoading()
                }
                view.showToast(response.msg)
            }

            override fun onFailure(msg: String) {
                view.dismissLoading()
                view.showToast(msg)
            }
        }
    }

    inner class ServiceHotlineCallback(view: ChangePwdView) : BaseObserver<AppDetailResponseModel>(view) {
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
