/*
 * Runs a multi-step identity registration screen. An ID card photo is uploaded, and the returned
 * URL is sent for text recognition, which fills the name and number fields. checkRegistered fixes
 * the name and identity, then asks the server whether that person is registered. A face photo is
 * then uploaded and checked against that name and identity; a passing score moves to step three
 * and, after a short countdown, to step four. There an SMS code is requested and register sends
 * everything the earlier steps stored. Each request goes through subscribe with an inner callback,
 * and that callback either starts the next request or ends the loading state.
 */
package com.zalvilix.petro.ui.authentication

import android.os.CountDownTimer
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo
import cn.jpush.im.api.BasicCallback
import com.google.gson.Gson
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.constant.PConstant
import com.zalvilix.petro.dbmodel.LevelOneMenuDbModel
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.FileUploadResponseModel
import com.zalvilix.petro.repmodels.IdCardResponseModel
import com.zalvilix.petro.repmodels.ProtocolResponseModel
import com.zalvilix.petro.repmodels.RegisterResponseModel
import com.zalvilix.petro.repmodels.VerifyIdentityResponseModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.reqmodels.RequestIdCardModel
import com.zalvilix.petro.reqmodels.RequestIsRegisterModel
import com.zalvilix.petro.reqmodels.RequestRegisterModel
import com.zalvilix.petro.reqmodels.RequestVerifyCodeModel
import com.zalvilix.petro.reqmodels.RequestVerifyFaceAndIdCardModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.LogUtils
import com.zalvilix.petro.utils.MD5Util
import com.zalvilix.petro.utils.SharedPrefUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.litepal.LitePal
import java.io.File

/**
 * 身份证验证Presenter
 */
class IdentityVerifyPresenter(private val mRootView: AuthenticationView) : BasePresenter<AuthenticationView>(mRootView) {

    /**
     * 是否阅读并同意协议
     */
    private var agreed = false
    /**
     * Setting this to true makes the view show the checked agreement; the stored flag is what
     * checkRegistered tests before it sends any request.
     */
    var isAgreed: Boolean
        get() = agreed
        set(agreed) {
            this.agreed = agreed
            if (agreed) mRootView.showAgreementChecked() else mRootView.hideLoading()
        }

    private var passwordVisible: Boolean = false
    /**
     * The presenter only remembers the state and forwards each new value to the view, so a toggle
     * can read the current value from here.
     */
    var isPasswordVisible: Boolean
        get() = passwordVisible
        set(passwordVisible) {
            this.passwordVisible = passwordVisible
            mRootView.setPasswordVisible(this.passwordVisible)
        }

    /**
     * These are written only by IdCardRecognizeCallback, and only with non-empty recognized
     * values; once set, checkRegistered prefers them over what the user typed.
     */
    private var ocrIdentity = ""
    private var ocrName = ""
    /**
     * These are the values actually submitted; checkRegistered fixes them, and verifyFaceAndIdCard
     * and register reuse them later.
     */
    private var name = ""
    private var identity = ""
    /**
     * This is assigned only when the face score passes in FaceVerifyCallback, and it is then sent
     * with register.
     */
    private var verifiedId = ""
    /**
     * FaceUploadCallback fills this from the upload response, and register sends it with the other
     * fields.
     */
    private var faceUrl = ""

    /**
     * 跳转下一步的倒计时器
     */
    private val stepTimer = object : CountDownTimer(3000, 1000) {
        // The division truncates, so the +1 rounds the shown number up; a value just under 3000
        // gives 2 + 1 = 3, and the text counts 3, 2, 1.
        override fun onTick(millisUntilFinished: Long) {
            baseView.setNextStepText("下一步(${millisUntilFinished / 1000 + 1})")
        }

        // When the countdown ends, step four opens the same way as a manual tap on goToNextStep.
        override fun onFinish() {
            goToNextStep()
        }
    }

    /**
     * 发送短信获取验证码的倒计时
     */
    private val smsTimer = CountdownTimer(baseView)

    //协议部分
    private var protocolUrl1 = ""
    private var protocolContent1 = ""
    private var protocolUrl2 = ""
    private var protocolContent2 = ""
    /**
     * ProtocolCallback calls these four setters with the first and second protocol entries from
     * the server.
     */
    fun setProtocolUrl1(url: String) {
        protocolUrl1 = url
    }

    fun setProtocolContent1(content: String) {
        protocolContent1 = content
    }

    fun setProtocolUrl2(url: String) {
        protocolUrl2 = url
    }

    fun setProtocolContent2(content: String) {
        protocolContent2 = content
    }

    /**
     * 后台校验时需要用到的人脸地址
     */
    fun setFaceUrl(url: String) {
        faceUrl = url
    }

    /**
     * FaceUploadCallback reads this right after storing the URL, to decide whether the face check
     * can proceed.
     */
    fun getFaceUrl(): String {
        return faceUrl
    }


    /**
     * 倒计时器
     */
    class CountdownTimer(private val view: AuthenticationView) :
        CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // With a 60000 ms span, a tick at 59000 ms shows "59s"; integer division drops the
            // remainder.
            view.setCountdownText((millisUntilFinished / 1000).toString() + "s")
        }

        override fun onFinish() {
            // When the full minute ends, the send button is re-enabled; VerifyCodeCallback
            // triggers the same reset early if the send fails.
            view.resetSendCode()
        }
    }


    /**
     * 上传身份证
     */
    fun uploadIdCardImage(realPath: String) {
        // The loading message shown here stays open through two requests, upload and then
        // recognition, and one of their callbacks closes it.
        mRootView.showLoadingMessage("读取身份数据")
        uploadIdCardFile(realPath)
    }

    /**
     * 上传身份证图片
     */
    private fun uploadIdCardFile(path: String) {
        // The file is sent as a multipart part named "file", with the folder field "image"; the
        // URL the server returns is passed to recognizeIdCard.
        val file = File(path)
        val body = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("file", file.name, body)
        val partMap = HashMap<String, RequestBody>()
        partMap["folder"] = "image".toRequestBody("text/plain".toMediaTypeOrNull())
        val observable = apiService.uploadFile(partMap, part)
        subscribe(observable, IdCardUploadCallback(mRootView))
    }

    /**
     * 识别身份证
     */
    private fun recognizeIdCard(url: String) {
        // Only the front side of the card is requested, and the URL comes from the upload that
        // just finished.
        val request = RequestIdCardModel()
        request.idCardSide = "front"
        request.url = url
        val observable = apiService.recognizeIdCard(ApiUtils.getRequestBody(request))
        subscribe(observable, IdCardRecognizeCallback(mRootView))
    }

    /**
     * 验证用户是否注册
     */
    fun checkRegistered() {
        // Recognized values win; the typed fields are read only when recognition did not supply a
        // value.
        name = if (ocrName.isNotEmpty()) {
            ocrName
        } else {
            mRootView.getName()
        }
        identity = if (ocrIdentity.isNotEmpty()) {
            ocrIdentity
        } else {
            mRootView.getIdCard()
        }

        if (name.isEmpty()) {
            mRootView.showToast("请上传身份证或输入姓名")
            return
        }

        if (identity.isEmpty()) {
            mRootView.showToast("请上传身份证或输入身份证号")
            return
        }

        // Only the length is checked here, so any 18-character string passes to the server.
        if (identity.length != 18) {
            mRootView.showToast("身份证格式错误")
            return
        }

        // The agreement is checked after the field checks, so the user sees missing-field errors
        // before the agreement prompt and shake.
        if (!agreed) {
            mRootView.apply {
                showToast("请阅读并同意协议")
                shakeLicense()
            }
            return
        }

        mRootView.showLoadingMessage("正在验证用户是否注册...")

        // The reply goes to IsRegisteredCallback, which opens step two when the server reports ok.
        val request = RequestIsRegisterModel()
        request.name = name
        request.identity = identity
        val observable = apiService.queryRegisterStatus(ApiUtils.getRequestBody(request))
        subscribe(observable, IsRegisteredCallback(mRootView))


    }

    /**
     * 上传人脸照片
     */
    private fun uploadFaceImage(path: String) {
        // This is the same upload as for the ID card but with the folder "face";
        // FaceUploadCallback continues with the returned URL.
        val file = File(path)
        val body = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("file", file.name, body)
        val partMap = HashMap<String, RequestBody>()
        partMap["folder"] = "face".toRequestBody("text/plain".toMediaTypeOrNull())
        val observable = apiService.uploadFile(partMap, part)
        subscribe(observable, FaceUploadCallback(mRootView))
    }


    /**
     * 人脸识别校验
     */
    fun verifyFace(imgPath: String) {

        // An empty path is rejected before the loading message appears, so no spinner is left
        // open.
        if (imgPath.isEmpty()) {
            mRootView.showToast("人脸图片为空，请重试!")
            return
        }
        mRootView.showLoadingMessage("正在验证人脸与身份证信息")
        uploadFaceImage(imgPath)

    }

    /**
     * 人脸识别到后，调用后台校验方法
     */
    private fun verifyFaceAndIdCard(url: String) {
        // The name and identity sent here are the ones fixed in checkRegistered, paired with the
        // uploaded face URL.
        val request = RequestVerifyFaceAndIdCardModel()
        request.name = name
        request.identity = identity
        request.url = url
        val observable = apiService.verifyPerson(ApiUtils.getRequestBody(request))
        subscribe(observable, FaceVerifyCallback(mRootView))
    }


    //region -------------------------------------- 回调 ------------------------------------------
    /**
     * 验证是否注册回调
     */
    inner class IsRegisteredCallback(view: AuthenticationView?) : BaseObserver<BaseActModel>(view) {
        /**
         * Loading is dismissed in both branches; only an ok result opens step two, and otherwise
         * the server message is shown.
         */
        override fun onSuccess(o: BaseActModel) {
            mRootView.dismissLoading()
            if (o.isOk) {
                mRootView.showStepTwo()
            } else {
                mRootView.showToast(o.msg)
            }
        }

        override fun onError(msg: String) {
            mRootView.dismissLoading()
            mRootView.showToast(msg)
        }
    }

    /**
     * 人脸图片上传回调
     */
    inner class FaceUploadCallback(view: AuthenticationView?) :
        BaseObserver<FileUploadResponseModel>(view) {
        /**
         * On success the loading is left open, because verifyFaceAndIdCard continues under the
         * same message and FaceVerifyCallback closes it. A missing result or URL falls through to
         * the dismiss and toast below.
         */
        override fun onSuccess(response: FileUploadResponseModel) {
            if (response.isOk) {
                val result: FileUploadResponseModel.ResultModel? = response.result
                if (result != null) {
                    val url = result.url
                    // A null URL is stored as empty text, so the check just below fails and the
                    // server message is shown.
                    setFaceUrl(url ?: "")
                    //人脸校验
                    if (getFaceUrl().isNotEmpty()) {
                        verifyFaceAndIdCard(getFaceUrl())
                        return
                    }
                }
            }
            mRootView.dismissLoading()
            mRootView.showToast(response.msg)
        }

        override fun onError(msg: String) {
            mRootView.showToast(msg)
            mRootView.dismissLoading()
        }
    }

    /**
     * 识别人脸和身份证
     */
    inner class FaceVerifyCallback(view: AuthenticationView?) :
        BaseObserver<VerifyIdentityResponseModel>(view) {
        /**
         * Loading is closed first because every branch below ends the flow or hands off to step
         * three.
         */
        override fun onSuccess(response: VerifyIdentityResponseModel) {
            mRootView.dismissLoading()
            if (response.isOk) {
                val result = response.result
                if (result != null) {
                    //人脸校验返回值
                    val score = result.score
                    // The score is compared as a float: 80 or 85.5 passes, while 79.9 shows the
                    // prompt to use one's own information.
                    if (score.toFloat() >= 80) {
                        verifiedId = result.verifiedId
                        mRootView.showStepThree()
                        // The timer starts after step three is shown, so its countdown text
                        // appears on that step.
                        startStepTimer()
                    } else {
                        mRootView.showToast("请使用本人信息认证")
                    }

                } else {
                    mRootView.showToast(response.msg)
                }
            } else {
                mRootView.showToast(response.msg)
            }

        }

        override fun onError(msg: String) {
            mRootView.showToast(msg)
            mRootView.dismissLoading()
        }
    }


    /**
     * 身份证上传回调
     */
    inner class IdCardUploadCallback(view: AuthenticationView?) :
        BaseObserver<FileUploadResponseModel>(view) {
        /**
         * The returned URL must be non-null and non-empty before recognition starts; any other
         * outcome closes loading and shows the server message.
         */
        override fun onSuccess(response: FileUploadResponseModel) {
            if (response.isOk) {
                val result: FileUploadResponseModel.ResultModel? = response.result
                if (result != null) {
                    val url = result.url
                    if (url != null && url.isNotEmpty()) {
                        recognizeIdCard(url)
                        return
                    }
                }
            }
            mRootView.dismissLoading()
            mRootView.showToast(response.msg)
        }

        override fun onError(msg: String) {
            mRootView.showToast(msg)
            mRootView.dismissLoading()
        }
    }

    /**
     * 识别身份证
     */
    inner class IdCardRecognizeCallback(view: AuthenticationView?) :
        BaseObserver<IdCardResponseModel>(view) {
        /**
         * Only non-empty recognized fields overwrite the stored values and the view, so an empty
         * name or number keeps the earlier input. Success ends without a toast.
         */
        override fun onSuccess(response: IdCardResponseModel) {
            mRootView.dismissLoading()
            if (response.isOk) {
                val idCard: String = response.result.identity
                val name: String = response.result.name
                if (name.isNotEmpty()) {
                    ocrName = name
                    mRootView.setName(name)
                }
                if (idCard.isNotEmpty()) {
                    ocrIdentity = idCard
                    mRootView.setIdCard(idCard)
                }
                return
            }
            mRootView.showToast(response.msg)
        }

        override fun onError(msg: String) {
            mRootView.showToast(msg)
            mRootView.dismissLoading()
        }
    }

    /**
     * 开始下一步倒计时
     */
    private fun startStepTimer() {
        stepTimer.start()
    }

    /**
     * Cancelling first means a manual tap during the countdown stops onFinish from calling
     * showStepFour a second time.
     */
    fun goToNextStep() {
        stepTimer.cancel()
        mRootView.showStepFour()
    }

    /**
     * This stops the countdown without advancing, so step four is not opened afterwards.
     */
    fun cancelStepTimer() {
        stepTimer.cancel()
    }

    /**
     * 发送验证码
     */
    fun sendVerifyCode() {
        val phone = mRootView.getPhone()
        if (phone.isEmpty()) {
            mRootView.showToast("请输入手机号")
            return
        }
        //验证手机号
        if (!FormatUtils.validatePhone(phone)) {
            mRootView.showToast("手机号格式错误!")
            return
        }
        // The button is disabled and the minute countdown starts before the request is sent;
        // VerifyCodeCallback undoes both if sending fails.
        mRootView.disableSendCode()
        smsTimer.start()
        val request = RequestVerifyCodeModel()
        request.phone = phone
        request.type = 1
        val observable = apiService.sendMessage(ApiUtils.getRequestBody(request))
        subscribe(observable, VerifyCodeCallback(mRootView))
    }


    /**
     * 注册
     */
    fun register() {
        // Checks run in order: phone, then code, then password. The first failure shows a toast
        // and stops before any request.
        val phone = mRootView.getPhone()
        if (phone.isEmpty()) {
            mRootView.showToast("请输入手机号")
            return
        }
        //验证手机号
        if (!FormatUtils.validatePhone(phone)) {
            mRootView.showToast("手机号格式错误!")
            return
        }
        val code = mRootView.getCode()
        if (code.isEmpty()) {
            mRootView.showToast("请输入验证码")
            return
        }
        // The code must be exactly 6 characters; its content is left for the server to check.
        if (code.length != 6) {
            mRootView.showToast("验证码格式错误!")
            return
        }
        val password: String = mRootView.getPassword()
        if (password.isEmpty()) {
            mRootView.showToast("请输入密码")
            return
        }
        //验证密码格式
        if (!FormatUtils.validateLoginPwd(password)) {
            mRootView.showToast("密码格式错误!")
            return
        }
        mRootView.showLoadingMessage("正在注册")
        val request = RequestRegisterModel()
        // Identity, name, verifiedId and faceUrl come from the earlier steps; register reads them
        // as stored, without checking them again.
        request.identity = identity
        request.code = code
        // The request carries only the MD5Util result of the password, not the typed text.
        request.password = MD5Util.MD5(password) //进行MD5加密
        request.phone = phone
        request.name = name
        request.verifiedId = verifiedId
        request.faceUrl = faceUrl
        val observable = apiService.register(ApiUtils.getRequestBody(request))
        subscribe(observable, RegisterCallback(mRootView))
    }

    /**
     * 取消所有倒计时
     */
    fun cancelAllTimers() {
        // This stops both countdowns, so neither can call into the view after this point.
        stepTimer.cancel()
        smsTimer.cancel()
    }

    inner class VerifyCodeCallback(view: AuthenticationView?) : BaseObserver<BaseActModel>(view) {
        /**
         * On success the countdown keeps running, and the button stays disabled until the minute
         * ends.
         */
        override fun onSuccess(response: BaseActModel) {
            if (response.isOk) {
                mRootView.showToast(response.msg)
            } else {
                mRootView.showToast(response.msg)
                smsTimer.cancel()
                mRootView.resetSendCode()
            }
        }

        override fun onError(msg: String) {
            mRootView.showToast(msg)
            smsTimer.cancel()
            mRootView.resetSendCode()
        }

    }

    inner class RegisterCallback(view: AuthenticationView?) :
        BaseObserver<RegisterResponseModel>(view) {
        /**
         * Success path: collect role codes, turn the menus into database rows, save them, then
         * save the user, register the chat user and finish the view. A missing result or member
         * falls through to the toast and dismiss at the end.
         */
        override fun onSuccess(response: RegisterResponseModel) {
            if (response.isOk) {
                val result: RegisterResponseModel.ResultModel? = response.result
                if (result != null) {

                    //角色
                    val roleBeans: MutableList<String> = ArrayList()
                    val appMember: RegisterResponseModel.ResultModel.AppMemberModel? = result.app_member
                    if (appMember != null) {
                        val sysRoleList: List<RegisterResponseModel.ResultModel.AppMemberModel.SysRoleListBean>? =
                            appMember.sysRoleList
                        if (sysRoleList != null && sysRoleList.isNotEmpty()) {
                            for (bean: RegisterResponseModel.ResultModel.AppMemberModel.SysRoleListBean in appMember.sysRoleList) {
                                if (bean.code != null && bean.code.isNotEmpty()) {
                                    roleBeans.add(bean.code)
                                }
                            }
                        }
                    }

                    val menus: List<RegisterResponseModel.ResultModel.MenuBean>? = result.menus
                    val menuOneList: MutableList<LevelOneMenuDbModel> = ArrayList()
                    val menuTwoList: MutableList<LevelTwoMenuDbModel> = ArrayList()
                    if (menus != null && menus.isNotEmpty()) {
                        // Every top-level menu is saved whatever the roles; role filtering applies
                        // only to the children.
                        for (bean: RegisterResponseModel.ResultModel.MenuBean in menus) {
                            //一级菜单
                            val menuOne: LevelOneMenuDbModel = LevelOneMenuDbModel()
                            menuOne.create_time = bean.createTime
                            menuOne.hidden = bean.hidden
                            menuOne.icon_url = bean.iconUrl
                            menuOne.is_login = bean.isLogin
                            menuOne.is_native = bean.isNative
                            menuOne.menu_id = bean.id
                            menuOne.name = bean.name
                            menuOne.parent_id = bean.parentId
                            menuOne.sort = bean.sort
                            menuOne.type = bean.type
                            menuOne.update_time = bean.updateTime
                            menuOne.web_url = bean.webUrl
                            menuOne.is_tourist = "0"
                            menuOneList.add(menuOne)
                            //二级菜单
                            val sunMenu: List<RegisterResponseModel.ResultModel.MenuBean.ChildrenBean>? = bean.children
                            if (sunMenu != null && sunMenu.isNotEmpty()) {
                                for (bean1: RegisterResponseModel.ResultModel.MenuBean.ChildrenBean in sunMenu) {
                                    // The two child menus are matched by exact name. Under "黑名单管理"
                                    // the roles admin or black keep it; under "审核" the roles
                                    // admin, park, enterprise or resumption keep it. For example,
                                    // roles [park] keep "审核" and drop "黑名单管理".
                                    if (bean1.name == "黑名单管理" && !roleBeans.contains("admin") && !roleBeans.contains("black")) {
                                        continue
                                    } else if (bean1.name == "审核" && !roleBeans.contains("admin") && !roleBeans.contains("park")
                                        && !roleBeans.contains("enterprise") && !roleBeans.contains("resumption")
                                    ) {
                                        continue
                                    }
                                    val menuTwo: LevelTwoMenuDbModel = LevelTwoMenuDbModel()
                                    menuTwo.hidden = bean1.hidden
                                    menuTwo.icon_url = bean1.iconUrl
                                    menuTwo.is_login = bean1.isLogin
                                    menuTwo.is_native = bean1.isNative
                                    menuTwo.menu_id = bean1.id
                                    menuTwo.name = bean1.name
                                    menuTwo.parent_id = bean1.parentId
                                    // parent_name is taken from the enclosing top-level menu, not
                                    // from the child.
                                    menuTwo.parent_name = bean.name
                                    menuTwo.sort = bean1.sort
                                    menuTwo.type = bean1.type
                                    menuTwo.update_time = bean1.updateTime
                                    menuTwo.web_url = bean1.webUrl
                                    menuTwo.is_tourist = "0"
                                    menuTwoList.add(menuTwo)
                                }
                            }
                        }
                    }
                    // The menus are written before the appMember check, so they are stored even
                    // when the flow below ends in the error toast.
                    LitePal.saveAll(menuOneList)
                    LitePal.saveAll(menuTwoList)
                    //注册成功时保存用户信息
                    if (appMember != null) {
                        val id = appMember.id
                        val name = appMember.name
                        val nickname = appMember.nickname
                        val phone = appMember.phone
                        val status = appMember.status
                        val token = appMember.token
                        val verifiedType = appMember.verifiedType
                        val identity = appMember.identity

                        // The first existing user row is reused and overwritten, and a new row is
                        // created only when none exists.
                        var user: UserDbModel? = LitePal.findFirst(UserDbModel::class.java)
                        if (user == null) {
                            user = UserDbModel()
                        }
                        user.identity = identity
                        user.nickname = nickname
                        user.phone = phone
                        user.status = status
                        user.token = token
                        user.user_id = id
                        user.name = name
                        user.role_id = appMember.roleId
                        user.verified_type = verifiedType
                        user.enterprise_name = appMember.enterpriseName
                        user.enterprise_id=appMember.enterpriseId

                        user.head_photo=appMember.headPhoto
                        user.sys_user_id = appMember.sysUserId
                        user.sys_user_name = appMember.sysUsername
                        user.sys_user_password = appMember.sysPassword
                        user.save()
                        //注册极光推送用户
                        mRootView.showToast("注册成功!")
                        val optionalUserInfo = RegisterOptionalUserInfo()
                        //设置昵称
                        optionalUserInfo.nickname = user.name
                        // Chat registration runs asynchronously, and its result is only logged.
                        // The view is finished below without waiting for it.
                        JMessageClient.register(
                            FormatUtils.formatJiGuangUserName(appMember.id),
                            PConstant.JMESSAGE_PASSWORD, optionalUserInfo,
                            JMessageRegisterCallback()
                        )

                        mRootView.dismissLoading()
                        mRootView.finishWithLoginBroadcast()
                        // The full member object is also stored as JSON under "userBean", using
                        // the view's context, after the finish call.
                        SharedPrefUtil.putString(
                            mRootView.getContext(),
                            "userBean",
                            Gson().toJson(appMember)
                        )
                        return
                    }
                }
            }
            mRootView.showToast(response.msg)
            mRootView.dismissLoading()
        }

        internal inner class JMessageRegisterCallback : BasicCallback() {
            /**
             * Only the response code and message are logged; a failed chat registration does not
             * change the registration result.
             */
            override fun gotResult(responseCode: Int, responseMessage: String?) {
                LogUtils.d("注册", "==$responseCode $responseMessage==")
            }
        }

        override fun onError(msg: String) {
            mRootView.showToast(msg)
            mRootView.dismissLoading()
        }
    }

    /**
     * 获取协议内容
     */
    fun loadProtocol() {
        // The protocol request sends an empty parameter model; ProtocolCallback stores the result.
        val observable = apiService.selectProtocol(ApiUtils.getRequestBody(RequestEmptyParamModel()))
        subscribe(observable, ProtocolCallback(mRootView))
    }

    inner class ProtocolCallback(view: AuthenticationView?) :
        BaseObserver<ProtocolResponseModel>(view) {
        /**
         * At most the first two entries are used, and any further ones are ignored. A single entry
         * fills only the first URL and content pair, and a non-ok or empty reply leaves earlier
         * values unchanged.
         */
        override fun onSuccess(response: ProtocolResponseModel) {
            if (response.isOk) {
                val result: List<ProtocolResponseModel.ResultBean>? = response.result
                if (result != null && result.isNotEmpty()) {
                    if (result.size >= 2) {
                        setProtocolUrl1(result[0].webUrl)
                        setProtocolUrl2(result[1].webUrl)
                        setProtocolContent1(result[0].content)
                        setProtocolContent2(result[1].content)
                    } else if (result.size == 1) {
                        setProtocolUrl1(result[0].webUrl)
                        setProtocolContent1(result[0].content)
                    }
                }
            }
        }

        override fun onError(msg: String) {

        }


    }


//endregion

}
