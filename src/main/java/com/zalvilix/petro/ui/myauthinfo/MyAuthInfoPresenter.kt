/*
 * Drives the screen that shows and changes the user's authentication, using a status query, an
 * authentication request and the locally stored user record. checkAuthStatus sends the status
 * query, and its callback copies enterprise and department fields into this presenter, then either
 * shows the local user, shows the authenticated state and loads fresh user info, or shows the
 * unauthenticated state. authenticate sends the chosen role, and on success LoginCallback replaces
 * the stored menus and user fields, then asks whether the user belongs to a government body before
 * reporting success to the view. Two flags block duplicate in-flight requests, and enterpriseName
 * is only filled once a status query has succeeded.
 */
package com.zalvilix.petro.ui.myauthinfo

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.bean.RoleAuthBean
import com.zalvilix.petro.dbmodel.LevelOneMenuDbModel
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.IsAuthResponseModel
import com.zalvilix.petro.repmodels.IsGovResponseModel
import com.zalvilix.petro.repmodels.LoginResponseModel
import com.zalvilix.petro.repmodels.UserInfoResponseModel
import com.zalvilix.petro.reqmodels.RequestAuthBusinessModel
import com.zalvilix.petro.reqmodels.RequestIsAuthModel
import com.zalvilix.petro.reqmodels.RequestUserInfoModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.FormatUtils
import org.litepal.LitePal

class MyAuthInfoPresenter(baseView: MyAuthInfoView) : BasePresenter<MyAuthInfoView>(baseView) {

    /**
     * Set while an authentication request is in flight. Cleared by both LoginCallback outcomes, so
     * a second authenticate call in the meantime only shows a message.
     */
    private var isAuthenticating: Boolean = false
    /**
     * Set while a status query is in flight and cleared by both IsAuthCallback outcomes. Repeated
     * checkAuthStatus calls during that window are dropped silently.
     */
    private var isQueryingAuth: Boolean = false
    /**
     * Filled from the last successful status query, with null mapped to an empty string. They stay
     * empty until one arrives.
     */
    var enterpriseId: String = ""
    var enterpriseName: String = ""
    var departmentId: String = ""


    /**
     * 显示本地用户信息
     */
    fun showLocalUserInfo() {
        // Reads the first stored user row. With no row, both fields are cleared rather than left
        // showing old text.
        val user = LitePal.findFirst(UserDbModel::class.java)
        if (user != null) {
            // The identity number is passed through FormatUtils.getPwdIdCard before it is shown.
            view.showEnterpriseInfo(user.name, FormatUtils.getPwdIdCard(user.identity))
        } else {
            view.showEnterpriseInfo("", "")
        }
    }

    /**
     * 检查认证状态
     */
    fun checkAuthStatus() {
        // A user who is not logged in sends no request and leaves the flag untouched.
        if (!UserDbModel.isLogin()) {
            return
        }
        if (isQueryingAuth) {
            return
        }
        // Raised before the request is built, so the flag guards from this point until a callback
        // resets it.
        isQueryingAuth = true
        val body = RequestIsAuthModel()
        body.id = UserDbModel.getUserId()
        val call = apiService.isAuth(ApiUtils.getRequestBody(body))
        subscribe(call, IsAuthCallback(view))
    }

    /**
     * Called only from the status callback when the status is 2. Its result goes to
     * UserInfoCallback.
     */
    private fun loadUserInfo() {
        val body = RequestUserInfoModel()
        body.id = UserDbModel.getUserId()
        val call = apiService.queryUserInfo(ApiUtils.getRequestBody(body))
        subscribe(call, UserInfoCallback(view))
    }

    /**
     * 进入认证业务
     */
    fun authenticate(bean: RoleAuthBean) {
        // Guards against double submission. Only one authentication can be pending, and the
        // rejected call shows a progress message instead.
        if (isAuthenticating) {
            view.showMessage("正在认证...")
            return
        }
        isAuthenticating = true
        val body = RequestAuthBusinessModel()
        // The enterprise and department come from the chosen role bean, not from the fields filled
        // by the status query.
        body.enterpriseId = bean.enterprise_id
        body.id = UserDbModel.getUserId()
        body.departmentId = bean.department_id
        val call = apiService.authenticate(ApiUtils.getRequestBody(body))
        subscribe(call, LoginCallback(bean, view))
    }

    inner class IsAuthCallback(view: MyAuthInfoView) : BaseObserver<IsAuthResponseModel>(view) {
        override fun onError(msg: String) {
            // Only the in-flight flag is reset. The view gets no error message and keeps whatever
            // it showed.
            isQueryingAuth = false
        }

        override fun onSuccess(o: IsAuthResponseModel) {
            // Cleared first, so every success reply re-enables querying, even one that is not ok
            // or has no result.
            isQueryingAuth = false
            if (o.isOk) {
                val result = o.result
                if (result != null) {
                    val isAuth = result.isAuth
                    // Saved before branching so that a later authentication can store
                    // enterpriseName. These fields are set whatever the status value is.
                    enterpriseId = result.enterpriseId ?: ""
                    enterpriseName = result.enterpriseName ?: ""
                    departmentId = result.departmentId ?: ""
                    // Status 1 shows the local record only. Status 2 shows the authed state and
                    // then refreshes from the server. Any other value, null included, shows the
                    // unauthenticated state.
                    when (isAuth) {
                        1 -> {
                            showLocalUserInfo()
                        }

                        2 -> {
                            view.showAuthed()
                            loadUserInfo()
                        }

                        else -> {
                            view.showUnauth()
                        }
                    }
                }
            }
        }
    }

    /**
     * 登录结果
     */
    inner class LoginCallback(private val bean: RoleAuthBean, view: MyAuthInfoView) :
        BaseObserver<LoginResponseModel>(view) {

        override fun onError(msg: String) {
            isAuthenticating = false
            view.showMessage(msg)
        }

        override fun onSuccess(o: LoginResponseModel) {
            isAuthenticating = false
            if (o.isOk) {
                val result = o.result
                if (result != null) {
                    //保存菜单数据
                    val menus = result.menus
                    // Both menu tables are cleared before rebuilding, so if the reply has no
                    // menus, the tables are left empty.
                    LitePal.deleteAll(LevelOneMenuDbModel::class.java)
                    LitePal.deleteAll(LevelTwoMenuDbModel::class.java)
                    val level1List: MutableList<LevelOneMenuDbModel> = mutableListOf()
                    val level2List: MutableList<LevelTwoMenuDbModel> = mutableListOf()
                    if (menus != null && menus.isNotEmpty()) {
                        for (i in menus.indices) {
                            val menu = menus[i]
                            val levelOneMenuItem = LevelOneMenuDbModel()
                            levelOneMenuItem.create_time = menu.createTime.toString()
                            levelOneMenuItem.hidden = menu.hidden
                            levelOneMenuItem.icon_url = menu.iconUrl
                            levelOneMenuItem.is_login = menu.isLogin
                            levelOneMenuItem.is_native = menu.isNative
                            levelOneMenuItem.menu_id = menu.id
                            levelOneMenuItem.name = menu.name
                            levelOneMenuItem.parent_id = menu.parentId
                            levelOneMenuItem.sort = menu.sort
                            levelOneMenuItem.type = menu.type
                            levelOneMenuItem.web_url = menu.webUrl
                            // Every menu saved from this reply is stored with is_tourist set to
                            // "0".
                            levelOneMenuItem.is_tourist = "0"
                            level1List.add(levelOneMenuItem)
                            val children = menu.children
                            if (children != null && children.isNotEmpty()) {
                                for (j in children.indices) {
                                    val itemMenu = children[j]
                                    val levelTwoMenuItem = LevelTwoMenuDbModel()
                                    levelTwoMenuItem.hidden = itemMenu.hidden
                                    levelTwoMenuItem.icon_url = itemMenu.iconUrl
                                    levelTwoMenuItem.is_login = itemMenu.isLogin
                                    levelTwoMenuItem.is_native = itemMenu.isNative
                                    levelTwoMenuItem.menu_id = itemMenu.id
                                    levelTwoMenuItem.name = itemMenu.name
                                    levelTwoMenuItem.parent_id = itemMenu.parentId
                                    // Each child row records its level-one parent's name as well
                                    // as the parent id sent by the server.
                                    levelTwoMenuItem.parent_name = menu.name
                                    levelTwoMenuItem.sort = itemMenu.sort
                                    levelTwoMenuItem.type = itemMenu.type
                                    levelTwoMenuItem.web_url = itemMenu.webUrl
                                    levelTwoMenuItem.is_tourist = "0"
                                    level2List.add(levelTwoMenuItem)
                                }
                            }
                        }
                    }
                    // The batches are saved only after the whole tree is walked, first all
                    // level-one rows and then all level-two rows.
                    LitePal.saveAll(level1List)
                    LitePal.saveAll(level2List)

                    //保存用户数据
                    val member = result.app_member
                    if (member != null) {
                        val member_id = member.id
                        val name = member.name
                        val nickname = member.nickname
                        val phone = member.phone
                        val status = member.status
                        val token = member.token
                        val verifiedType = member.verifiedType
                        val identity = member.identity
                        val headPhoto = member.headPhoto
                        // The existing first user row is updated in place rather than a new row
                        // being inserted.
                        LitePal.findFirst(UserDbModel::class.java).apply {
                            this.identity = identity
                            this.nickname = nickname
                            this.phone = phone
                            this.status = status
                            this.token = token
                            this.user_id = member_id
                            this.name = name
                            this.verified_type = verifiedType
                            this.head_photo = headPhoto
                            // The enterprise id comes from the chosen bean, but the name comes
                            // from the presenter field set by the last status query. It is empty
                            // if no status query has succeeded.
                            enterprise_id = bean.enterprise_id
                            enterprise_name = enterpriseName
                            role_id = member.roleId
                            sys_user_id = member.sysUserId
                            sys_user_name = member.sysUsername
                            sys_user_password = member.sysPassword
                            save()
                        }
                    }
                }
                //登录成功，设置是否是政府机构
                checkGovStatus(bean)
            } else {
                // A reply that is not ok shows the server message and never calls checkGovStatus.
                view.showMessage(o.msg)
            }
        }

    }

    /**
     * 设置是否是政府机构
     */
    private fun checkGovStatus(bean: RoleAuthBean) {
        // The only request parameter is the phone number that UserDbModel returns.
        val call = apiService.queryIsGov(
            ApiUtils.getRequestBodyByParam("phone", UserDbModel.getUserPhone())
        )
        subscribe(call, IsGovCallback(bean, view))
    }

    inner class IsGovCallback(private val bean: RoleAuthBean, view: MyAuthInfoView) :
        BaseObserver<IsGovResponseModel>(view) {
        override fun onError(msg: String) {
            // A failed query does not block authentication. The user is treated as non-government
            // and success is still reported.
            bean.isGov = false
            view.showAuthSuccess(bean)
        }

        override fun onSuccess(o: IsGovResponseModel) {
            if (o.isOk) {
                // Only a result of exactly 1 marks the bean as government. Any other value, or a
                // reply that is not ok, gives false.
                bean.isGov = o.result == 1
            } else {
                bean.isGov = false
            }
            view.showAuthSuccess(bean)
        }
    }

    inner class UserInfoCallback(view: MyAuthInfoView) :
        BaseObserver<UserInfoResponseModel>(view) {
        /**
         * A failure leaves the screen and the local record as they were.
         */
        override fun onError(msg: String) {
        }

        override fun onSuccess(o: UserInfoResponseModel) {
            if (o.isOk) {
                val result = o.result
                if (result != null) {
                    // Null server fields are shown as empty strings, and the identity is formatted
                    // the same way as in showLocalUserInfo.
                    view.showCompanyName(result.companyName ?: "")
                    view.showEnterpriseInfo(result.name ?: "", FormatUtils.getPwdIdCard(result.identity ?: ""))
                    view.showDepartmentName(result.departmentName ?: "")
                    val user = LitePal.findFirst(UserDbModel::class.java)
                    if (user != null) {
                        // Four local fields are overwritten from the reply, and a null value
                        // replaces the stored one with an empty string.
                        user.nickname = result.nickName ?: ""
                        user.name = result.name ?: ""
                        user.head_photo = result.headPhoto ?: ""
                        user.phone = result.phone ?: ""
                        user.save()
                    }
                }
            }

        }

    }

}
