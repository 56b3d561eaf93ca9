/*
 * Drives the personal-info screen: it checks whether the user's unit is authenticated, loads
 * profile data from the server and caches it in the local user record, submits unit
 * authentication, and uploads a new head photo. Each request goes through subscribe with an inner
 * callback class that updates presenter fields, the view and the database. requestAuthStatus
 * always leads to loadUserInfo, except when the server returns an unrecognised isAuth code. A
 * successful authentication rebuilds the cached menus and then runs the government-role check. A
 * photo upload is followed by a profile edit that resends the nickname, sex and status held in
 * this presenter.
 */
package com.zalvilix.petro.ui.personalinfo

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.bean.RoleAuthBean
import com.zalvilix.petro.dbmodel.LevelOneMenuDbModel
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.FileUploadResponseModel
import com.zalvilix.petro.repmodels.IsAuthResponseModel
import com.zalvilix.petro.repmodels.IsGovResponseModel
import com.zalvilix.petro.repmodels.LoginResponseModel
import com.zalvilix.petro.repmodels.UserInfoResponseModel
import com.zalvilix.petro.reqmodels.RequestAuthBusinessModel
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
 * The view passed in is handed to BasePresenter and to every callback, so all UI updates go to the
 * same screen.
 */
class PersonalInfoPresenter(view: PersonalInfoView) : BasePresenter<PersonalInfoView>(view) {

    //是否需要认证单位
    var needAuth = false
    /**
     * Set before the isAuth request and cleared in both of its callback paths, so a second call
     * made while one is pending is ignored.
     */
    private var authRequesting = false//认证请求中
    /**
     * Blocks a second authenticateBusiness call until LoginCallback reports success or error.
     */
    private var authenticating = false//认证中

    /**
     * The enterprise id, name and department id are filled only when isAuth returns 1; otherwise
     * they keep their earlier values, starting as empty strings.
     */
    var enterpriseId = ""//单位id
    var enterpriseName = ""//单位名称
    var departmentId = ""//单位部门id

    var nickname = ""
    var sex = ""
    var headPhoto = ""
    /**
     * Starts as "0" and changes only when the user-info request fails and a cached user exists;
     * updateHeadPhoto sends it to the server.
     */
    var status = "0"

    //加载缓存从数据库中
    fun loadLocalUser() {
        // When there is no cached user, the view gets four empty strings rather than null.
        var localUser = LitePal.findFirst(UserDbModel::class.java)
        if (localUser == null) {
            view.showBaseInfo("", "", "", "")
        } else {
            nickname = localUser.nickname
            view.showBaseInfo(localUser.head_photo, localUser.nickname, localUser.name, localUser.identity)
        }
    }

    //校验是否有权限访问
    fun requestAuthStatus() {
        // Skips the request entirely for a logged-out user, so neither the auth state nor the user
        // info is loaded.
        if (!UserDbModel.isLogin()) {
            return
        }
        if (authRequesting) {
            return
        }
        authRequesting = true
        var model = RequestIsAuthModel()
        model.id = UserDbModel.getUserId()
        subscribe(apiService.isAuth(ApiUtils.getRequestBody(model)), IsAuthCallback(view))
    }

    /**
     * Maps isAuth to a layout: 1 clears needAuth and stores the enterprise ids, while 2 and 3 set
     * needAuth and show or hide the unit section. All three then load user info. A failed response
     * or error also loads it, but an unlisted code changes nothing and loads nothing.
     */
    inner class IsAuthCallback(view: PersonalInfoView) : BaseObserver<IsAuthResponseModel>(view) {
        override fun onSuccess(model: IsAuthResponseModel) {
            authRequesting = false
            if (model.isOk && model.result != null) {
                when (model.result!!.isAuth) {
                    1 -> {//是认证企业
                        needAuth = false
                        view.showUnitUnverified()//显示认证单位信息

                        // Null ids from the server become empty strings, so the fields are never
                        // null.
                        enterpriseId = model.result!!.enterpriseId ?: ""
                        enterpriseName = model.result!!.enterpriseName ?: ""
                        departmentId = model.result!!.departmentId ?: ""

                        loadUserInfo()
                    }
                    2 -> {//非认证企业
                        needAuth = true
                        view.showUnitVerified()//需要认证单位
                        loadUserInfo()
                    }
                    3 -> {//无法企业，单位隐藏，显示基础信息
                        needAuth = true
                        view.hideUnitInfo()//需要认证单位
                        loadUserInfo()
                    }
                    else -> {//其他情况，不改变布局
                    }
                }
            } else {
                // Even when the server says not ok, the profile is still fetched, so the screen is
                // not left empty.
                loadUserInfo()
            }
        }

        override fun onError(msg: String) {
            authRequesting = false
            loadUserInfo()
        }
    }

    //加载用户信息
    private fun loadUserInfo() {
        var model = RequestUserInfoModel()
        model.id = UserDbModel.getUserId()
        subscribe(apiService.queryUserInfo(ApiUtils.getRequestBody(model)), UserInfoCallback(view))
    }

    /**
     * On success the view gets the server profile and the cached user is updated. On failure or
     * error only the presenter fields are refilled from the cache, and the view is not redrawn.
     */
    inner class UserInfoCallback(view: PersonalInfoView) : BaseObserver<UserInfoResponseModel>(view) {
        override fun onSuccess(model: UserInfoResponseModel) {
            if (model.isOk && model.result != null) {
                //用户基本信息
                headPhoto = model.result!!.headPhoto
                nickname = model.result!!.nickName
                sex = model.result!!.sex

                //认证信息
                var name = model.result!!.name
                var identity = model.result!!.identity
                var company = model.result!!.companyName
                var department = model.result!!.departmentName
                view.showEnterpriseInfo(headPhoto, nickname, name, identity, company, department)

                var localUser = LitePal.findFirst(UserDbModel::class.java)
                if (localUser != null) {//缓存信息
                    // Null server values are stored as empty strings. Status and identity are not
                    // written back to the cache here.
                    localUser.nickname = model.result!!.nickName ?: ""
                    localUser.name = model.result!!.name ?: ""
                    localUser.head_photo = model.result!!.headPhoto ?: ""
                    localUser.phone = model.result!!.phone ?: ""
                    localUser.save()
                }
            } else {
                var localUser = LitePal.findFirst(UserDbModel::class.java)
                if (localUser != null) {
                    headPhoto = localUser.head_photo
                    nickname = localUser.nickname
                    status = localUser.status
                    // Sex is derived from the cached identity through FormatUtils.isSex rather
                    // than read from a stored field.
                    sex = FormatUtils.isSex(localUser.identity).toString()
                }
            }
        }

        override fun onError(msg: String) {
            var localUser = LitePal.findFirst(UserDbModel::class.java)
            if (localUser != null) {
                headPhoto = localUser.head_photo
                nickname = localUser.nickname
                status = localUser.status
                sex = FormatUtils.isSex(localUser.identity).toString()
            }
        }
    }

    //提交认证
    fun authenticateBusiness(bean: RoleAuthBean) {
        // A repeated tap while a request is in flight shows a message and sends nothing.
        if (authenticating) {
            view.showMessage("正在认证...")
            return
        }
        authenticating = true
        var model = RequestAuthBusinessModel()
        model.enterpriseId = bean.enterprise_id
        model.id = UserDbModel.getUserId()
        model.departmentId = bean.department_id

        // The bean travels with the callback, so its enterprise id can be cached and it can be
        // passed on to the government-role check.
        subscribe(apiService.authenticate(ApiUtils.getRequestBody(model)), LoginCallback(bean, view))
    }

    //提交认证结果
    inner class LoginCallback(var roleBean: RoleAuthBean, view: PersonalInfoView) : BaseObserver<LoginResponseModel>(view) {
        override fun onSuccess(model: LoginResponseModel) {
            authenticating = false
            if (model.isOk) {
                if (model.result != null) {
                    //菜单关系维持
                    var menus = model.result!!.menus

                    // Both menu tables are cleared before the new lists are saved. An empty or
                    // null menu list therefore leaves both tables empty.
                    LitePal.deleteAll(LevelOneMenuDbModel::class.java)
                    LitePal.deleteAll(LevelTwoMenuDbModel::class.java)
                    var level1List = ArrayList<LevelOneMenuDbModel>()
                    var level2List = ArrayList<LevelTwoMenuDbModel>()

                    if (menus != null && !menus.isEmpty()) {
                        for (one in menus) {//依次遍历1级,2级
                            var oneMenu = LevelOneMenuDbModel()
                            oneMenu.create_time = one.createTime.toString()
                            oneMenu.hidden = one.hidden
                            oneMenu.icon_url = one.iconUrl
                            oneMenu.is_login = one.isLogin
                            oneMenu.is_native = one.isNative
                            oneMenu.menu_id = one.id
                            oneMenu.name = one.name
                            oneMenu.parent_id = one.parentId
                            oneMenu.sort = one.sort
                            oneMenu.type = one.type
                            oneMenu.web_url = one.webUrl
                            // Menus saved here are marked as non-tourist entries.
                            oneMenu.is_tourist = "0"

                            level1List.add(oneMenu)

                            //二级菜单
                            if (one.children != null && !one.children.isEmpty()) {
                                // Second-level menus are flattened into one list, and each keeps
                                // its parent's name in parent_name. For example, two parents with
                                // three children each give two rows in the first list and six in
                                // the second.
                                for (two in one.children) {
                                    var twoMenu = LevelTwoMenuDbModel()
                                    twoMenu.hidden = two.hidden
                                    twoMenu.icon_url = two.iconUrl
                                    twoMenu.is_login = two.isLogin
                                    twoMenu.is_native = two.isNative
                                    twoMenu.menu_id = two.id
                                    twoMenu.name = two.name
                                    twoMenu.parent_id = two.parentId
                                    twoMenu.parent_name = one.name
                                    twoMenu.sort = two.sort
                                    twoMenu.type = two.type
                                    twoMenu.web_url = two.webUrl
                                    twoMenu.is_tourist = "0"
                                    level2List.add(twoMenu)
                                }
                            }
                        }
                    }

                    LitePal.saveAll(level1List)
                    LitePal.saveAll(level2List)

                    //缓存用户信息
                    if (model.result!!.app_member != null) {
                        // These locals shadow the presenter's fields of the same names, so
                        // nickname and status here change only the cached user, not the values
                        // later sent by updateHeadPhoto.
                        var userId = model.result!!.app_member!!.id
                        var name = model.result!!.app_member!!.name
                        var nickname = model.result!!.app_member!!.nickname
                        var phone = model.result!!.app_member!!.phone
                        var status = model.result!!.app_member!!.status
                        var token = model.result!!.app_member!!.token
                        var vtype = model.result!!.app_member!!.verifiedType
                        var identity = model.result!!.app_member!!.identity
                        var photo = model.result!!.app_member!!.headPhoto
                        //单位信息
                        var enterpriseId = roleBean.enterprise_id

                        var localUser = LitePal.findFirst(UserDbModel::class.java)
                        localUser.identity = identity
                        localUser.nickname = nickname
                        localUser.phone = phone
                        localUser.status = status
                        localUser.token = token
                        localUser.user_id = userId
                        localUser.name = name
                        localUser.verified_type = vtype
                        localUser.head_photo = photo
                        // The enterprise id comes from the submitted bean, but the name comes from
                        // this presenter's enterpriseName field, which only an isAuth result of 1
                        // fills.
                        localUser.enterprise_id = enterpriseId
                        localUser.enterprise_name = enterpriseName
                        localUser.role_id = model.result!!.app_member!!.roleId

                        localUser.sys_user_id = model.result!!.app_member!!.sysUserId
                        localUser.sys_user_name = model.result!!.app_member!!.sysUsername
                        localUser.sys_user_password = model.result!!.app_member!!.sysPassword
                        localUser.save()
                    }
                }

                // Runs on every ok response, even when result is null, and only after the cache
                // update above.
                checkGovernmentRole(roleBean)
            } else {
                // A not-ok response shows the server message and does not run the government-role
                // check.
                view.showMessage(model.msg)
            }
        }

        override fun onError(msg: String) {
            authenticating = false
            view.showMessage(msg)
        }
    }

    //查询是否拥有政府部门角色
    private fun checkGovernmentRole(bean: RoleAuthBean) {
        // The government-role query is keyed by the user's phone, sent as a single "phone"
        // parameter.
        subscribe(apiService.queryIsGov(ApiUtils.getRequestBodyByParam("phone", UserDbModel.getUserPhone())), IsGovCallback(bean, view))
    }

    /**
     * isGov is true only when the server is ok and returns exactly 1. Any other value, a failed
     * response or an error gives false, and showAuthSuccess is called in every case.
     */
    inner class IsGovCallback(var bean: RoleAuthBean, view: PersonalInfoView) : BaseObserver<IsGovResponseModel>(view) {
        override fun onSuccess(model: IsGovResponseModel) {
            if (model.isOk) {
                bean.isGov = model.result == 1
            } else {
                bean.isGov = false
            }
            view.showAuthSuccess(bean)
        }

        override fun onError(msg: String) {
            bean.isGov = false
            view.showAuthSuccess(bean)
        }
    }

    //修改头像
    fun uploadHeadPhoto(compressPath: String) {
        // The loading indicator shown here is hidden by FileUploadCallback on failure, or by
        // UpdateHeadCallback after the profile edit.
        view.showLoading("正在提交...")
        //上传图片
        var file = File(compressPath)
        var requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The file is sent as the multipart part "file", together with a plain-text "folder" field
        // set to "image".
        var body = MultipartBody.Part.createFormData("file", file.name, requestFile)

        var params = HashMap<String, RequestBody>()
        params.put("folder", "image".toRequestBody("text/plain".toMediaTypeOrNull()))
        subscribe(apiService.uploadFile(params, body), FileUploadCallback(view))
    }

    inner class FileUploadCallback(view: PersonalInfoView) : BaseObserver<FileUploadResponseModel>(view) {
        override fun onSuccess(model: FileUploadResponseModel) {
            // The profile edit starts only when the response carries a non-empty url. A null or
            // empty url is handled like a failure.
            if (model.isOk && model.result != null && !model.result!!.url.isNullOrEmpty()) {
                updateHeadPhoto(model.result!!.url!!)//更新用户数据
            } else {
                view.hideLoading()
                view.reloadLocalUser()
                view.showMessage(model.msg)
            }
        }

        override fun onError(msg: String) {
            view.showMessage(msg)
            view.hideLoading()
            view.reloadLocalUser()
        }
    }

    /**
     * Resends the presenter's nickname, sex and status together with the new photo url. If user
     * info was never loaded, these are empty strings and status "0".
     */
    fun updateHeadPhoto(url: String) {
        var model = RequestUpdateUserInfoModel()
        model.headPhoto = url
        model.id = UserDbModel.getUserId()
        model.nickname = this.nickname
        model.sex = this.sex
        model.status = this.status
        subscribe(apiService.editMemberInfo(ApiUtils.getRequestBody(model)), UpdateHeadCallback(url, view))
    }

    /**
     * In every outcome the loading indicator is hidden and the view reloads the local user. Only
     * an ok response stores the new url in headPhoto and in the cached user before that reload.
     */
    inner class UpdateHeadCallback(private val url: String, view: PersonalInfoView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(model: BaseActModel) {
            if (model.isOk) {
                headPhoto = url
                var localUser = LitePal.findFirst(UserDbModel::class.java)
                if (localUser != null) {
                    localUser.head_photo = headPhoto
                    localUser.save()
                }
                view.hideLoading()
                view.reloadLocalUser()
            } else {
                view.hideLoading()
                view.reloadLocalUser()
            }
            // The server message is shown for both ok and not-ok responses.
            view.showMessage(model.msg)
        }

        override fun onError(msg: String) {
            view.showMessage(msg)
            view.hideLoading()
            view.reloadLocalUser()
        }
    }
}
