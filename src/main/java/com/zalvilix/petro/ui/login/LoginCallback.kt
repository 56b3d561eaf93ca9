/*
 * Handles the login response. On success, the server's menu tree is flattened into first-level and
 * second-level menu rows, and some second-level entries are dropped unless the first role's code
 * allows them; all rows are saved with LitePal. The single stored user record is then updated or
 * created from the member fields and the derived role code, and the member is also kept as JSON in
 * shared preferences. After that the view closes, announces success and opens the main screen.
 * Every other outcome re-enables the login button and shows the message.
 */
package com.zalvilix.petro.ui.login

import com.google.gson.Gson
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.dbmodel.LevelOneMenuDbModel
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.LoginResponseModel
import com.zalvilix.petro.utils.SharedPrefUtil
import org.litepal.LitePal

class LoginCallback(
    private val presenter: LoginPresenter,
    loginView: LoginView
) : BaseObserver<LoginResponseModel>(loginView) {

    override fun onSuccess(o: LoginResponseModel) {
        if (o.isOk) {
            val data = o.result
            if (data != null) {
                val appUserBean = data.app_member
                var auth_code = ""
                // Only the first role's code is used. It stays empty when there is no member or no
                // roles, and an empty code fails every contains check below, so each gated entry
                // is hidden.
                if (appUserBean != null && appUserBean.getSysRoleList() != null && appUserBean.getSysRoleList().size > 0) {
                    auth_code = appUserBean.getSysRoleList()[0].getCode() ?: ""
                }
                val listBeans = ArrayList<LevelOneMenuDbModel>()
                val levelTwoMenuBeans = ArrayList<LevelTwoMenuDbModel>()

                val menusBeans = data.menus
                // Each first-level menu always gets a row, whatever the role. Filtering applies
                // only to its children.
                if (menusBeans != null && menusBeans.isNotEmpty()) {
                    for (bean in menusBeans) {
                        val levelOne = LevelOneMenuDbModel()
                        levelOne.setCreate_time(bean.createTime)
                        levelOne.setHidden(bean.hidden)
                        levelOne.setIcon_url(bean.iconUrl)
                        levelOne.setIs_login(bean.isLogin)
                        levelOne.setIs_native(bean.isNative)
                        levelOne.setMenu_id(bean.id)
                        levelOne.setName(bean.name)
                        levelOne.setParent_id(bean.parentId)
                        levelOne.setSort(bean.sort)
                        levelOne.setType(bean.type)
                        levelOne.setUpdate_time(bean.updateTime)
                        levelOne.setWeb_url(bean.webUrl)
                        levelOne.setIs_tourist("0")
                        listBeans.add(levelOne)

                        val levelTwoBeans = bean.children
                        if (levelTwoBeans != null && levelTwoBeans.isNotEmpty()) {
                            // The check just above keeps an entry named "黑名单管理" only when the code
                            // contains "admin" or "black"; every other name passes it. The two
                            // checks below then use continue to skip this child alone.
                            for (twoBean in levelTwoBeans) {
                                // 只有admin和black显示黑名单管理
                                if ((twoBean.name != "黑名单管理") || (auth_code.contains("admin") || auth_code.contains("black"))) {
                                    // 只有admin、park、enterprise和resumption显示审核
                                    if ((twoBean.name == "审核")) {
                                        // Matching uses substrings, not exact codes. For example,
                                        // a code "enterprise_user" contains "enterprise", so "审核"
                                        // is kept, while "visitor" skips it.
                                        if (!auth_code.contains("admin") && !auth_code.contains("park") && !auth_code.contains("enterprise") && !auth_code.contains("resumption")) {
                                            continue
                                        }
                                    }
                                    // 只有admin和score显示记分管理
                                    if ((twoBean.name == "记分管理")) {
                                        // A code such as "score_mgr" keeps "记分管理", but "park"
                                        // drops it even though "park" keeps "审核".
                                        if (!auth_code.contains("admin") && !auth_code.contains("score")) {
                                            continue
                                        }
                                    }
                                    val levelTwo = LevelTwoMenuDbModel()
                                    levelTwo.setHidden(twoBean.hidden)
                                    levelTwo.setIcon_url(twoBean.iconUrl)
                                    levelTwo.setIs_login(twoBean.isLogin)
                                    levelTwo.setIs_native(twoBean.isNative)
                                    levelTwo.setMenu_id(twoBean.id)
                                    levelTwo.setName(twoBean.name)
                                    levelTwo.setParent_id(twoBean.parentId)
                                    // Each child also stores its parent's display name, taken from
                                    // the enclosing first-level bean, not from the child.
                                    levelTwo.setParent_name(bean.name)
                                    levelTwo.setSort(twoBean.sort)
                                    levelTwo.setType(twoBean.type)
                                    levelTwo.setUpdate_time(twoBean.updateTime)
                                    levelTwo.setWeb_url(twoBean.webUrl)
                                    levelTwo.setIs_tourist("0")
                                    levelTwoMenuBeans.add(levelTwo)
                                }
                            }
                        }
                    }
                }
                // The menus are saved before the member is checked. They are written even when
                // app_member is missing and the handler falls through to the failure path.
                LitePal.saveAll(listBeans)
                LitePal.saveAll(levelTwoMenuBeans)
                if (appUserBean != null) {
                    val user_id = appUserBean.id
                    val user_name = appUserBean.name
                    val nickname = appUserBean.nickname
                    val phone = appUserBean.phone
                    val status = appUserBean.status
                    val token = appUserBean.token
                    val verified_type = appUserBean.verifiedType
                    val identity = appUserBean.identity
                    val head_photo = appUserBean.headPhoto
                    val enterprise_id = appUserBean.enterpriseId
                    // The first stored user row is reused, so repeated logins overwrite it. A new
                    // row is created only when the table has none.
                    var user = LitePal.findFirst(UserDbModel::class.java)
                    if (user == null) {
                        user = UserDbModel()
                    }
                    user.setIdentity(identity)
                    user.setNickname(nickname)
                    user.setPhone(phone)
                    user.setStatus(status)
                    user.setToken(token)
                    user.setUser_id(user_id)
                    user.setName(user_name)
                    user.setVerified_type(verified_type)
                    user.setHead_photo(head_photo)
                    user.setEnterprise_id(enterprise_id)
                    user.setRole_id(appUserBean.roleId)
                    user.setSys_user_id(appUserBean.sysUserId)
                    user.setSys_user_name(appUserBean.sysUsername)
                    user.setSys_user_password(appUserBean.sysPassword)
                    // The role code derived above is persisted with the user. An empty string is
                    // stored when the member had no roles.
                    user.setAuth_code(auth_code)
                    user.save()

                    // The return at the end of this block keeps the success path from reaching the
                    // failure handling below.
                    presenter.view.hideLoading()
                    presenter.view.finishView()
                    presenter.view.showMessage("登录成功!")
                    presenter.view.sendLoginBroadcast()
                    val gson = Gson()
                    // The whole member object is also serialized with Gson under the key
                    // "userBean", alongside the database row.
                    SharedPrefUtil.putString(presenter.view.getContext(), "userBean", gson.toJson(appUserBean))
                    presenter.view.navigateToMain()
                    return
                }
            }
        }
        // Reached when the response is not ok, has no result, or has no member. The server's msg
        // is shown in each case.
        presenter.view.enableLoginButton()
        presenter.view.showMessage(o.msg)
        presenter.view.hideLoading()
    }

    /**
     * Failures reported through BaseObserver get the same recovery as a rejected login, with the
     * error text in place of the server message.
     */
    override fun onError(msg: String) {
        presenter.view.enableLoginButton()
        presenter.view.showMessage(msg)
        presenter.view.hideLoading()
    }
}
