/*
 * Drives the main screen's tab selection and status-bar font, and keeps the JPush alias and the
 * JMessage IM session in step with the locally stored user. IM login falls back to registration
 * when the account does not exist. On a wrong password it fetches the user's password from the
 * server, logs in with that, and then changes it to the shared constant password. Location uploads
 * are skipped while an earlier one is still pending. The version check compares the server's
 * latest version code with the installed one. userId is read at construction and replaced by
 * switchJMessageLogin, so uploads stop after logout.
 */
package com.zalvilix.petro.ui.main

import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo
import cn.jpush.im.api.BasicCallback
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.constant.PConstant
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.FindLastVersionResponseModel
import com.zalvilix.petro.repmodels.UserInfoResponseModel
import com.zalvilix.petro.reqmodels.RequestUserInfoModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.AppUtils
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.LogUtils

class MainPresenter(baseView: MainView) : BasePresenter<MainView>(baseView) {

    /**
     * Starts at -1 so the first setSelectedTab call with any real tab index gets through; outside
     * code can read it but only setSelectedTab changes it.
     */
    var selectedTab = -1
        private set
    /**
     * Status-bar mode last applied: 1 for dark font, 0 otherwise, -1 before any tab is chosen; it
     * lets repeated selections skip redundant status-bar updates.
     */
    private var pendingTab = -1
    private var loading = false
    /**
     * Read once here and overwritten by switchJMessageLogin; uploadLocation does nothing while it
     * is null or empty.
     */
    private var userId: String? = UserDbModel.getUserId()

    fun setSelectedTab(tab: Int) {
        if (tab != selectedTab) {
            // Tabs 1 and 2 share status-bar mode 1 and all others use mode 0. For example, moving
            // from tab 1 to tab 2 changes the checked tab but skips updateTabState because
            // pendingTab is already 1.
            if (tab == 1 || tab == 2) {
                if (pendingTab != 1) {
                    updateTabState(1)
                }
            } else {
                if (pendingTab != 0) {
                    updateTabState(0)
                }
            }
            // The old tab is unchecked before the field is replaced; on the very first call the
            // view receives -1 here.
            view.setTabUnchecked(selectedTab)
            selectedTab = tab
            view.setTabChecked(selectedTab)
        }
    }

    private fun updateTabState(tab: Int) {
        pendingTab = tab
        view.setStatusBarDarkFont(pendingTab == 1)
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * 更新极光推送的别名
     */
    fun updateJPushAlias() {
        if (UserDbModel.isLogin()) {
            // A logged-in user's alias is set to their user id so pushes can target them; on
            // logout the alias is blanked and then deleted.
            JPushInterface.setAlias(view.activityContext, 100, UserDbModel.getUserId())
        } else {
            JPushInterface.setAlias(view.activityContext, 100, "")
            JPushInterface.deleteAlias(view.activityContext, 100)
        }
    }

    /**
     * 修改极光IM的登录状态
     */
    fun switchJMessageLogin(login: Boolean) {
        if (login) {
            userId = UserDbModel.getUserId()
            // The IM user name is derived from the user id and every account uses the same
            // constant password, which the 801004 branch of loginJMessage relies on.
            val userName = FormatUtils.formatJiGuangUserName(userId)
            val userPassword: String = PConstant.JMESSAGE_PASSWORD
            loginJMessage(userName, userPassword)
        } else {
            // Clearing userId also makes uploadLocation return early until the next login.
            userId = ""
            JMessageClient.logout()
        }
    }

    /**
     * 登录极光IM
     */
    fun loginJMessage(username: String, userPassword: String) {
        JMessageClient.login(username, userPassword,
                object : BasicCallback() {
                    override fun gotResult(i: Int, s: String?) {
                        // Result 0 is success; only 801003 and 801004 get recovery steps, and any
                        // other code is just logged below.
                        if (i == 0) {
                            updateNickname()
                        } else {
                            when (i) {
                                801003 -> { //没注册过该用户
                                    // registerJMessage registers and then logs in with the same
                                    // credentials.
                                    registerJMessage(username, userPassword)
                                }
                                801004 -> { //密码错误
                                    LogUtils.d("极光IM", "默认密码错误")
                                    // The server's user record supplies the password the IM
                                    // account was created with before the constant password.
                                    val requestInfo = RequestUserInfoModel()
                                    requestInfo.id = UserDbModel.getUserId()
                                    val body = ApiUtils.getRequestBody(requestInfo)
                                    val observable = apiService.queryUserInfo(body)
                                    subscribe(observable, object : BaseObserver<UserInfoResponseModel>(view) {
                                        override fun onSuccess(o: UserInfoResponseModel) {
                                            if (o.isOk) {
                                                o.result?.let {
                                                    // A missing password becomes an empty string, so the
                                                    // login is still attempted with it.
                                                    val oldPassword = it.password ?: ""
                                                    JMessageClient.login(username, oldPassword, object : BasicCallback() {
                                                        override fun gotResult(i: Int, s: String?) {
                                                            if (i == 0) {
                                                                LogUtils.d("极光IM", "旧密码逻辑登录成功")
                                                                updateNickname()
                                                                //登录成功后，把IM新密码更新上去
                                                                JMessageClient.updateUserPassword(oldPassword, userPassword, object : BasicCallback() {
                                                                    override fun gotResult(i: Int, s: String?) {
                                                                        // Only success is logged; if the change fails the IM
                                                                        // password stays the old one, so the next login will
                                                                        // take the 801004 path again.
                                                                        if (i == 0) {
                                                                            LogUtils.d("极光IM", "修改默认密码成功")
                                                                        }
                                                                    }
                                                                })
                                                            }
                                                        }
                                                    })
                                                }
                                            }
                                        }

                                        // A failed user-info request is ignored and the IM session
                                        // stays logged out.
                                        override fun onFailure(msg: String) {

                                        }
                                    })
                                }
                            }
                        }

                        // Runs for every result code, after whichever branch above was taken.
                        LogUtils.d("==login==", "==$i $s==")
                    }
                })
    }

    private fun updateNickname() {
        // Called only after a login callback reported success.
        val myInfo = JMessageClient.getMyInfo()
        myInfo.nickname = UserDbModel.getUserName();
        JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, object : BasicCallback() {
            override fun gotResult(i: Int, s: String?) {
                LogUtils.d("极光IM", "修改用户昵称成功")
            }
        })
    }

    /**
     * 注册极光IM
     */
    fun registerJMessage(username: String, userPassword: String) {
        val optionalUserInfo = RegisterOptionalUserInfo()
        // The nickname is set at registration so the new account has it before the first login.
        optionalUserInfo.nickname = UserDbModel.getUserName()
        JMessageClient.register(username, userPassword, optionalUserInfo, object : BasicCallback() {
            override fun gotResult(i: Int, s: String?) {
                if (i == 0) {
                    // Login follows only a successful registration; a failed registration is just
                    // logged.
                    JMessageClient.login(username, userPassword, object : BasicCallback() {
                        override fun gotResult(i: Int, s: String?) {
                            if (i == 0) {
                                updateNickname()
                            }
                            LogUtils.d("==login==", "==$i $s==")
                        }
                    })
                }
                LogUtils.d("==register==", "==$i $s==")
            }
        })
    }

    /**
     * 上传定位数据
     */
    fun uploadLocation(longitude: Double, latitude: Double) {
        if (userId.isNullOrEmpty()) {
            return
        }
        // The flag prevents overlapping uploads when location updates arrive faster than the
        // server answers.
        if (loading) {
            return
        }
        // Set before the request and cleared in both callbacks, so either outcome allows the next
        // upload.
        setLoading(true)
        // Arguments alternate key and value; coordinates are sent as their decimal string forms.
        val map = ApiUtils.getRequestBodyByParam(
                "id", userId,
                "latitude", latitude.toString(),
                "longitude", longitude.toString())
        val observable = apiService.uploadPosition(map)
        subscribe(observable, object : BaseObserver<BaseActModel>(view) {
            override fun onSuccess(o: BaseActModel) {
                setLoading(false)
            }

            override fun onFailure(msg: String) {
                setLoading(false)
            }
        })
    }

    fun checkAppVersion() {
        val map = ApiUtils.getRequestBodyByParam("appType", "1")
        val observable = apiService.findLastVersion(map)
        subscribe(observable, object : BaseObserver<FindLastVersionResponseModel>(view) {
            override fun onSuccess(o: FindLastVersionResponseModel) {
                if (o.isOk) {
                    o.result?.let {
                        // Only a version code above the installed one shows the update prompt;
                        // errors are ignored.
                        if (it.versionCode > AppUtils.getAppVersionCode()) {
                            view.showUpdate(it)
                        }
                    }
                }
            }

            override fun onFailure(msg: String) {

            }
        })
    }
}
