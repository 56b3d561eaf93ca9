/*
 * Drives the profile screen from a locally stored user row and from server calls. loadLocalUser
 * shows the cached values at once, then requestUserInfo fetches fresh data, saves it back to the
 * same row and shows it again. checkAuth leads into requestGovStatus only for a verified status.
 * Navigation first checks the token with the server before opening a screen. An avatar change runs
 * as upload, then profile edit, then local save, with the loading indicator passed from the first
 * request to the second.
 */
package com.zalvilix.petro.fragmine

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.FileUploadResponseModel
import com.zalvilix.petro.repmodels.IsAuthResponseModel
import com.zalvilix.petro.repmodels.IsGovResponseModel
import com.zalvilix.petro.repmodels.UserInfoResponseModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.reqmodels.RequestIsAuthModel
import com.zalvilix.petro.reqmodels.RequestUpdateUserInfoModel
import com.zalvilix.petro.reqmodels.RequestUserInfoModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.FormatUtils
import java.io.File
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.litepal.LitePal

/**
 * 个人中心 Presenter — 管理认证状态、政企状态、个人信息获取、头像更新。
 */
class UserProfilePresenter(baseView: ProfileView) : BasePresenter<ProfileView>(baseView) {

    /**
     * Set by loadLocalUser: true only when it finds a stored row with both a user id and a token.
     */
    private var hasUserData: Boolean = false
    /**
     * Stops checkAuth from starting overlapping requests. Both callbacks clear it, so a failed or
     * non-OK reply still lets the next call through.
     */
    private var authRequesting = false

    // ===== 用户信息 =====

    fun loadLocalUser() {
        val dbUser = LitePal.findFirst(UserDbModel::class.java)
        // A row missing either the user id or the token counts as logged out, even if its other
        // fields are filled.
        if (dbUser != null && !dbUser.user_id.isNullOrEmpty() && !dbUser.token.isNullOrEmpty()) {
            hasUserData = true
            baseView.showLoading()
            val nickname = dbUser.nickname
            val name = dbUser.name
            val phone = dbUser.phone
            val headPhoto = dbUser.head_photo
            // The cached values are shown before the network call so the screen fills immediately;
            // requestUserInfo later overwrites them.
            baseView.setNickname(truncateNickname(nickname))
            baseView.setMaskedName(FormatUtils.getPwdName(name))
            baseView.setMaskedPhone(FormatUtils.getPwdPhone(phone))
            baseView.setHeadPhoto(headPhoto)
            requestUserInfo()
        } else {
            hasUserData = false
            baseView.showLoginRequired()
        }
    }

    fun checkAuth() {
        if (!UserDbModel.isLogin()) return
        if (authRequesting) return
        authRequesting = true

        val model = RequestIsAuthModel()
        model.id = UserDbModel.getUserId()

        subscribe(
            apiService.isAuth(ApiUtils.getRequestBody(model)),
            object : BaseObserver<IsAuthResponseModel>(baseView) {
                override fun onSuccess(o: IsAuthResponseModel) {
                    authRequesting = false
                    if (o.isOk()) {
                        o.result?.let {
                            // Only the value 2 counts as authenticated. Any other value sets false
                            // and skips the gov query; for example, isAuth 1 shows unauthenticated
                            // and sends no second request.
                            baseView.setAuthStatus(it.isAuth == 2)
                            if (it.isAuth == 2) requestGovStatus()
                        }
                    }
                }

                override fun onError(msg: String) {
                    authRequesting = false
                }
            },
        )
    }

    private fun requestGovStatus() {
        subscribe(
            apiService.queryIsGov(ApiUtils.getRequestBodyByParam("phone", UserDbModel.getUserPhone())),
            object : BaseObserver<IsGovResponseModel>(baseView) {
                override fun onSuccess(o: IsGovResponseModel) {
                    // The gov flag is true only when the result is 1; errors are ignored and leave
                    // the current display as it is.
                    if (o.isOk()) baseView.setGovStatus(o.result == 1)
                }

                override fun onError(msg: String) {}
            },
        )
    }

    private fun requestUserInfo() {
        val model = RequestUserInfoModel()
        model.id = UserDbModel.getUserId()

        subscribe(
            apiService.queryUserInfo(ApiUtils.getRequestBody(model)),
            object : BaseObserver<UserInfoResponseModel>(baseView) {
                override fun onSuccess(userInfoModel: UserInfoResponseModel) {
                    if (userInfoModel.isOk()) {
                        userInfoModel.result?.let { info ->
                            val dbUser = LitePal.findFirst(UserDbModel::class.java)
                            val newNickname = info.nickName ?: ""
                            if (dbUser != null) {
                                dbUser.nickname = newNickname
                                dbUser.name = info.name ?: ""
                                dbUser.head_photo = info.headPhoto ?: ""
                                dbUser.phone = info.phone ?: ""
                                dbUser.save()
                            }
                            baseView.setNickname(truncateNickname(newNickname))
                            baseView.setMaskedName(FormatUtils.getPwdName(info.name ?: ""))
                            baseView.setHeadPhoto(info.headPhoto ?: "")
                            // The refreshed phone is masked here and then goes through setPhone,
                            // whereas the cached phone in loadLocalUser goes through
                            // setMaskedPhone.
                            baseView.setPhone(FormatUtils.getPwdPhone(info.phone ?: ""))
                        }
                    }
                }

                override fun onError(msg: String) {}
            },
        )
    }

    private fun truncateNickname(nickname: String?): String {
        if (nickname.isNullOrEmpty()) return ""
        // Keeps the first six characters and adds an ellipsis, e.g. "abcdefgh" becomes
        // "abcdef...". A name of six characters or fewer is returned unchanged, and null or empty
        // gives "".
        return if (nickname.length > 6) nickname.substring(0, 6) + "..." else nickname
    }

    // ===== 页面跳转 =====

    fun <T> navigateIfLoggedIn(targetClass: Class<T>) {
        // Opens the target only when isLoginWithJump returns true for the view's context, which
        // may be null.
        if (UserDbModel.isLoginWithJump(baseView.getViewContext())) {
            jumpTo(targetClass)
        }
    }

    // 先请求接口，成功后再跳转
    private fun <T> jumpTo(targetClass: Class<T>) {
        // The server token check must succeed before anything opens; both callbacks hide this
        // indicator.
        baseView.showLoading("正在跳转...")
        subscribe(
            apiService.checkToken(ApiUtils.getRequestBody(RequestEmptyParamModel())),
            object : BaseObserver<BaseActModel>(baseView) {
                override fun onSuccess(o: BaseActModel) {
                    baseView.hideLoading()
                    // The target opens only on an OK reply; a non-OK reply shows the server's
                    // message instead.
                    if (o.isOk()) {
                        baseView.openActivity(targetClass)
                    } else {
                        baseView.showToast(o.getMsg())
                        // The token-invalid broadcast is sent only when the server rejects the request.
                        baseView.sendTokenInvalid()
                    }
                }

                override fun onError(msg: String) {
                    baseView.showToast(msg)
                    baseView.hideLoading()
                }
            },
        )
    }

    // ===== 头像上传 =====

    fun uploadAvatar(compressPath: String) {
        baseView.showLoading("正在提交...")
        val file = File(compressPath)
        // The file goes up as a multipart part named "file" with its own file name, plus a
        // plain-text "folder" field set to "image".
        val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val params = HashMap<String, RequestBody>()
        params["folder"] = "image".toRequestBody("text/plain".toMediaTypeOrNull())

        subscribe(
            apiService.uploadFile(params, body),
            object : BaseObserver<FileUploadResponseModel>(baseView) {
                override fun onSuccess(o: FileUploadResponseModel) {
                    if (o.isOk()) {
                        // On an OK reply with a non-empty url, the loading indicator stays up and
                        // updateHeadPhoto takes over hiding it. A null or empty url falls through
                        // to the run block and is reported the same way as a non-OK reply.
                        o.result?.url?.takeIf { it.isNotEmpty() }?.let { updateHeadPhoto(it) }
                            ?: run {
                                baseView.hideLoading()
                                baseView.showToast(o.getMsg())
                            }
                    } else {
                        baseView.hideLoading()
                        baseView.showToast(o.getMsg())
                    }
                }

                override fun onError(msg: String) {
                    baseView.showToast(msg)
                    baseView.hideLoading()
                }
            },
        )
    }

    /**
     * Saves the new photo url to the server profile first, then to the local row. The view changes
     * only if a local row exists, and the server message is shown for both OK and non-OK replies.
     */
    fun updateHeadPhoto(url: String) {
        val model = RequestUpdateUserInfoModel()
        model.headPhoto = url
        model.id = UserDbModel.getUserId()

        subscribe(
            apiService.editMemberInfo(ApiUtils.getRequestBody(model)),
            object : BaseObserver<BaseActModel>(baseView) {
                override fun onSuccess(o: BaseActModel) {
                    if (o.isOk()) {
                        // The local row is written only after the server accepts the edit, so a
                        // rejected edit leaves the cached photo unchanged.
                        val dbUser = LitePal.findFirst(UserDbModel::class.java)
                        if (dbUser != null) {
                            dbUser.head_photo = url
                            dbUser.save()
                            baseView.setHeadPhoto(url)
                        }
                        baseView.hideLoading()
                    } else {
                        baseView.hideLoading()
                    }
                    baseView.showToast(o.getMsg())
                }

                override fun onError(msg: String) {
                    baseView.showToast(msg)
                    baseView.hideLoading()
                }
            },
        )
    }
}
