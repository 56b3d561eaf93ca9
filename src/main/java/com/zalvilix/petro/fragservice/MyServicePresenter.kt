/*
 * Drives a service screen: an auth check picks which tile layout the view shows, a server menu
 * fetch then refreshes the local LitePal menu tables, and the menu list is rebuilt from those
 * tables and handed to the view. Control runs from checkAuth through AuthCheckCallback to
 * loadTouristMenus, then through TouristMenusCallback to loadMenus. Every branch of both callbacks
 * continues that chain, so even a failed call ends in showMenus, built from whatever the tables
 * already hold. The other entry points send a token check or a lookup before acting, and each of
 * their callbacks hides the loading indicator on both success and error. menuItems is the one
 * piece of shared state, rebuilt in place by each loadMenus.
 */
package com.zalvilix.petro.fragservice

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.bean.MyServiceBean
import com.zalvilix.petro.dbmodel.LevelOneMenuDbModel
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.AppDetailResponseModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.IsAuthResponseModel
import com.zalvilix.petro.repmodels.SuKangResponseModel
import com.zalvilix.petro.repmodels.TouristMenusResponseModel
import com.zalvilix.petro.reqmodels.RequestAddDataModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.reqmodels.RequestIsAuthModel
import com.zalvilix.petro.reqmodels.RequestSuKangModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.PageUtils
import com.quick.jsbridge.bean.QuickBean
import org.litepal.LitePal

class MyServicePresenter(private val mView: MyServiceView) : BasePresenter<MyServiceView>(mView) {
    /**
     * Rows handed to the view; cleared and refilled by each loadMenus, and the same list instance
     * is passed to showMenus every time.
     */
    private val menuItems: ArrayList<MyServiceBean> = ArrayList()

    /**
     * Asks the server for the current user's auth state; the answer only picks the layout, and
     * AuthCheckCallback then always continues to the menu fetch.
     */
    fun checkAuth() {
        val model = RequestIsAuthModel()
        model.id = UserDbModel.getUserId()
        val observable = apiService.isAuth(ApiUtils.getRequestBody(model))
        subscribe(observable, AuthCheckCallback())
    }

    /**
     * Fetches the server's menu tree for the current user id; TouristMenusCallback stores it in
     * the tables and rebuilds the list.
     */
    fun loadTouristMenus() {
        val observable = apiService.queryTouristMenusForMore(
            ApiUtils.getRequestBodyByParam("id", UserDbModel.getUserId()))
        subscribe(observable, TouristMenusCallback())
    }

    fun loadMenus() {
        // The rebuild starts from empty with a search row as the first element, so menu rows begin
        // at list index 1 while menu_position counts from 0.
        menuItems.clear()
        val search = MyServiceBean()
        search.isSearch = true
        menuItems.add(search)
        // Logged-in users read level-one rows with IS_TOURIST 0 and IS_LOGIN 1; the rows
        // TouristMenusCallback writes all carry is_tourist 0.
        if (UserDbModel.isLogin()) {
            //登录成功
            val levelOnes: List<LevelOneMenuDbModel> =
                LitePal.where("IS_TOURIST = ? and IS_LOGIN = ?", "0", "1")
                    .find(LevelOneMenuDbModel::class.java) as ArrayList<LevelOneMenuDbModel>
            if (levelOnes.isNotEmpty()) {
                // index is the position given to the next level-one row and menuPosition is the
                // running counter; the separator uses up a slot without getting a position.
                // Example: a first group with two children gives positions 0, 1, 2, the separator
                // takes 3, and the second header gets 4.
                var index = 0
                var menuPosition = 0
                for (levelOneMenuDbModel in levelOnes) {
                    val levelOneMenu = MyServiceBean()
                    levelOneMenu.convert(levelOneMenuDbModel)
                    levelOneMenu.menu_position = index
                    menuPosition++
                    menuItems.add(levelOneMenu)
                    // Children are matched by the parent's name and tourist flag, not by id, so
                    // two level-one rows with the same name get the same children.
                    val levelTwos: List<LevelTwoMenuDbModel>? =
                        LitePal.where("PARENT_NAME = ? and IS_TOURIST = ?",
                            levelOneMenuDbModel.name, levelOneMenuDbModel.is_tourist)
                            .find(LevelTwoMenuDbModel::class.java)
                    if (!levelTwos.isNullOrEmpty()) {
                        for (levelTwoMenuDbModel in levelTwos) {
                            val levelTwoMenuModel = MyServiceBean()
                            levelTwoMenuModel.convert(levelTwoMenuDbModel)
                            levelTwoMenuModel.parent_name = levelOneMenu.name
                            levelTwoMenuModel.menu_position = menuPosition
                            menuPosition++
                            menuItems.add(levelTwoMenuModel)
                        }
                    }
                    // A separator row closes every group, including the last one.
                    val line = MyServiceBean()
                    line.isLine = true
                    menuItems.add(line)
                    menuPosition++
                    index = menuPosition
                }
            }
        } else {
            //未登录
            val levelOnes: List<LevelOneMenuDbModel> =
                LitePal.where("IS_TOURIST = ? and IS_LOGIN = ?", "1", "1")
                    .find(LevelOneMenuDbModel::class.java) as ArrayList<LevelOneMenuDbModel>
            if (levelOnes.isNotEmpty()) {
                // Logged-out branch: one counter serves headers and children alike and there are
                // no separators, so a header with two children takes 0, 1, 2 and the next header
                // gets 3; parent_name is not set here.
                var index = 0
                for (levelOneMenuDbModel in levelOnes) {
                    val levelOneMenu = MyServiceBean()
                    levelOneMenu.convert(levelOneMenuDbModel)
                    levelOneMenu.menu_position = index
                    index++
                    menuItems.add(levelOneMenu)
                    val levelTwos: List<LevelTwoMenuDbModel>? =
                        LitePal.where("PARENT_NAME = ? and IS_TOURIST = ?",
                            levelOneMenuDbModel.name, levelOneMenuDbModel.is_tourist)
                            .find(LevelTwoMenuDbModel::class.java)
                    if (!levelTwos.isNullOrEmpty()) {
                        for (levelTwoMenuDbModel in levelTwos) {
                            val levelTwoMenuModel = MyServiceBean()
                            levelTwoMenuModel.convert(levelTwoMenuDbModel)
                            levelTwoMenuModel.menu_position = index
                            index++
                            menuItems.add(levelTwoMenuModel)
                        }
                    }
                }
            }
        }
        // Called even when no rows were found, in which case the view gets just the search row.
        mView.showMenus(menuItems)
    }

    /**
     * Any visibility change, shown or hidden, reruns the whole auth-and-menu chain.
     */
    fun onVisibleChanged(visible: Boolean) {
        checkAuth()
    }

    /**
     * Validates the session token before navigating; JumpServiceCallback keeps the clicked item
     * and opens it only if the server accepts the token.
     */
    fun jumpToService(item: MyServiceBean) {
        mView.showLoading("正在跳转...")
        val requestJump = RequestEmptyParamModel()
        val observable = apiService.checkToken(ApiUtils.getRequestBody(requestJump))
        subscribe(observable, JumpServiceCallback(item))
    }

    /**
     * Records use of a level-two menu, but only for logged-in users; logged-out calls send
     * nothing.
     */
    fun addLevelTwoRecord(menuModel: LevelTwoMenuDbModel) {
        if (UserDbModel.isLogin()) {
            val model = RequestAddDataModel()
            model.parentServiceId = menuModel.parent_id
            model.serviceId = menuModel.menu_id
            model.memberId = UserDbModel.getUserId()
            val observable = apiService.addAppData(ApiUtils.getRequestBody(model))
            subscribe(observable, AddLevelTwoRecordCallback(mView))
        }
    }

    /**
     * Same record as addLevelTwoRecord, built from a list row instead of a database row.
     */
    fun addMenuRecord(menuModel: MyServiceBean) {
        if (UserDbModel.isLogin()) {
            val model = RequestAddDataModel()
            model.parentServiceId = menuModel.parent_id
            model.serviceId = menuModel.menu_id
            model.memberId = UserDbModel.getUserId()
            val observable = apiService.addAppData(ApiUtils.getRequestBody(model))
            subscribe(observable, AddMenuRecordCallback(mView))
        }
    }

    /**
     * Only three menu names trigger a request here, and they must match exactly; null or any other
     * name does nothing.
     */
    fun onMenuClick(s: String?) {
        if (s != null) {
            when {
                "移动通讯录" == s -> {
                    // Same isAuth call as checkAuth, but MobileAuthCallback uses the result to
                    // open the enterprise screen instead of choosing a layout.
                    mView.showLoading("正在加载...")
                    val model = RequestIsAuthModel()
                    model.id = UserDbModel.getUserId()
                    val observable = apiService.isAuth(ApiUtils.getRequestBody(model))
                    subscribe(observable, MobileAuthCallback())
                }
                "苏康码" == s -> {
                    mView.showLoading("正在加载...")
                    // Sends the stored user's name, identity and phone; SuKangCallback opens the
                    // returned url as an H5 page.
                    val suKangModel = RequestSuKangModel()
                    suKangModel.name = UserDbModel.getUserName()
                    suKangModel.identity = UserDbModel.getUserIdentity()
                    suKangModel.phone = UserDbModel.getUserPhone()
                    val observable = apiService.getSuKangUrl(
                        ApiUtils.getRequestBody(suKangModel))
                    subscribe(observable, SuKangCallback())
                }
                "服务热线" == s -> {
                    mView.showLoading("正在获取热线...")
                    // Loads the app details to read the hotline number from them.
                    val observable = apiService.queryAppDetail(
                        ApiUtils.getRequestBody(RequestEmptyParamModel()))
                    subscribe(observable, HotlineCallback())
                }
            }
        }
    }

    /**
     * Like jumpToService, but a valid token leads to the default destination instead of a chosen
     * item.
     */
    fun openDefaultService() {
        mView.showLoading("正在跳转...")
        val observable = apiService.checkToken(
            ApiUtils.getRequestBody(RequestEmptyParamModel()))
        subscribe(observable, JumpDefaultCallback())
    }

    /**
     * Nested rather than inner, so the view is passed in explicitly instead of read from the
     * presenter.
     */
    private class AddLevelTwoRecordCallback internal constructor(view: MyServiceView?)
        : BaseObserver<BaseActModel>(view) {

        override fun onSuccess(o: BaseActModel) {

        }

        override fun onError(msg: String) {

        }

    }

    private class AddMenuRecordCallback internal constructor(view: MyServiceView?)
        : BaseObserver<BaseActModel>(view) {

        override fun onSuccess(o: BaseActModel) {

        }

        override fun onError(msg: String) {

        }

    }

    private inner class AuthCheckCallback : BaseObserver<IsAuthResponseModel>(mView) {

        override fun onSuccess(o: IsAuthResponseModel) {
            if (o.isOk && o.result != null) {
                // Only isAuth == 2, a verified member, gets the full service grid. Any other value
                // gets the declaration tiles.
                if (o.result!!.isAuth == 2) {
                    mView.showServiceGrid()
                    loadTouristMenus()
                } else {
                    mView.showDeclarationTiles()
                    loadTouristMenus()
                }
            } else {
                // A failed reply or a null result also gets the full service grid.
                mView.showServiceGrid()
                loadTouristMenus()
            }
        }

        /**
         * A network error shows the message, then falls back to the full grid like a failed reply,
         * so the menu fetch still runs.
         */
        override fun onError(msg: String) {
            mView.showToast(msg)
            mView.showServiceGrid()
            loadTouristMenus()
        }

    }

    /**
     * Holds the clicked item until the token check answers.
     */
    private inner class JumpServiceCallback internal constructor(private val item: MyServiceBean)
        : BaseObserver<BaseActModel>(mView) {

        override fun onSuccess(o: BaseActModel) {
            mView.hideLoading()
            // A rejected token shows the server message and calls onJumpFailed; a transport error
            // below only shows its message and does not call onJumpFailed.
            if (o.isOk) {
                mView.showServiceJump(item)
            } else {
                mView.showToast(o.msg)
                mView.onJumpFailed()
            }
        }

        override fun onError(msg: String) {
            mView.showToast(msg)
            mView.hideLoading()
        }

    }

    private inner class JumpDefaultCallback internal constructor() : BaseObserver<BaseActModel>(
        mView) {

        /**
         * Mirrors JumpServiceCallback, with no item to open.
         */
        override fun onSuccess(o: BaseActModel) {
            mView.hideLoading()
            if (o.isOk) {
                mView.navigateToDefault()
            } else {
                mView.showToast(o.msg)
                mView.onJumpFailed()
            }
        }

        override fun onError(msg: String) {
            mView.showToast(msg)
            mView.hideLoading()
        }

    }

    private inner class MobileAuthCallback internal constructor() : BaseObserver<IsAuthResponseModel>(
        mView) {

        override fun onSuccess(o: IsAuthResponseModel) {
            mView.hideLoading()
            if (o.isOk && o.result != null) {
                // Only a verified member, isAuth 2, gets the enterprise ids; any other value shows
                // a toast instead.
                if (o.result!!.isAuth == 2) {
                    val model = o.result
                    mView.showEnterpriseAuth(model!!.enterpriseId, model.enterpriseName,
                        model.departmentId)
                } else {
                    mView.showToast("非企业认证用户!")
                }
            } else {
                mView.showToast(o.msg)
            }
        }

        override fun onError(msg: String) {
            mView.hideLoading()
            mView.showToast(msg)
        }

    }

    private inner class SuKangCallback internal constructor() : BaseObserver<SuKangResponseModel>(
        mView) {

        override fun onSuccess(o: SuKangResponseModel) {
            mView.hideLoading()
            // Opening needs an ok reply, a result and a non-empty url; otherwise the server
            // message is shown.
            if (o.isOk && o.result != null && !o.result!!.url.isNullOrEmpty()) {
                val bean = QuickBean()
                bean.pageUrl = o.result!!.url
                PageUtils.goH5(mView.getContext2(), bean)
            } else {
                mView.showToast(o.msg)
            }
        }

        override fun onError(msg: String) {
            mView.hideLoading()
            mView.showToast(msg)
        }

    }

    private inner class HotlineCallback internal constructor() :
        BaseObserver<AppDetailResponseModel>(mView) {

        override fun onSuccess(o: AppDetailResponseModel) {
            mView.hideLoading()
            // showHotline is called on every path, with an empty string when the reply failed or
            // had no result or no hotline, so the view always hears back.
            if (o.isOk && o.result != null) {
                mView.showHotline(o.result!!.serviceHotline ?: "")
            } else {
                mView.showHotline("")
            }
        }

        override fun onError(msg: String) {
            mView.hideLoading()
            mView.showHotline("")
            mView.showToast(msg)
        }

    }

    private inner class TouristMenusCallback internal constructor() :
        BaseObserver<TouristMenusResponseModel>(mView) {

        override fun onSuccess(o: TouristMenusResponseModel) {
            if (o.isOk) {
                val result = o.result
                val levels: MutableList<LevelOneMenuDbModel> = ArrayList()
                val twos: MutableList<LevelTwoMenuDbModel> = ArrayList()
                if (!result.isNullOrEmpty()) {
                    // Old menus are deleted only when the server returned at least one level-one
                    // item; an empty or null list keeps the cached tables, and the saves below
                    // then write nothing.
                    LitePal.deleteAll(LevelOneMenuDbModel::class.java)
                    LitePal.deleteAll(LevelTwoMenuDbModel::class.java)
                    for (levelOneMenuModel in result) {
                        val levelOneMenu = LevelOneMenuDbModel()
                        levelOneMenu.create_time = levelOneMenuModel.createTime
                        levelOneMenu.hidden = levelOneMenuModel.hidden
                        levelOneMenu.icon_url = levelOneMenuModel.iconUrl
                        levelOneMenu.is_login = levelOneMenuModel.isLogin
                        levelOneMenu.is_native = levelOneMenuModel.isNative
                        levelOneMenu.menu_id = levelOneMenuModel.id
                        levelOneMenu.name = levelOneMenuModel.name
                        levelOneMenu.parent_id = levelOneMenuModel.parentId
                        levelOneMenu.sort = levelOneMenuModel.sort
                        levelOneMenu.type = levelOneMenuModel.type
                        levelOneMenu.update_time = levelOneMenuModel.updateTime
                        levelOneMenu.web_url = levelOneMenuModel.webUrl
                        // Every stored row is marked is_tourist 0, the value the logged-in query
                        // in loadMenus selects.
                        levelOneMenu.is_tourist = "0"
                        levels.add(levelOneMenu)
                        if (!levelOneMenuModel.children.isNullOrEmpty()) {
                            // A null auth code becomes empty, which contains none of the keys, so
                            // all three restricted items are dropped for it.
                            val auth = UserDbModel.getAuthCode() ?: ""
                            for (levelTwoMenuModel in levelOneMenuModel.children!!) {
                                // Restricted level-two items are kept only if the auth code
                                // contains one of the listed substrings anywhere. Example: an auth
                                // code of "score" keeps the third restricted item but drops the
                                // first two.
                                if (levelTwoMenuModel.name == "黑名单管理") {
                                    if (!auth.contains("admin") && !auth.contains("black")) {
                                        continue
                                    }
                                }
                                if (levelTwoMenuModel.name == "审核") {
                                    if (!auth.contains("admin") && !auth.contains("park") && !auth.contains(
                                            "enterprise") && !auth.contains("resumption")) {
                                        continue
                                    }
                                }
                                if (levelTwoMenuModel.name == "记分管理") {
                                    if (!auth.contains("admin") && !auth.contains("score")) {
                                        continue
                                    }
                                }
                                val levelTwoMenu = LevelTwoMenuDbModel()
                                levelTwoMenu.hidden = levelTwoMenuModel.hidden
                                levelTwoMenu.icon_url = levelTwoMenuModel.iconUrl
                                levelTwoMenu.is_login = levelTwoMenuModel.isLogin
                                levelTwoMenu.is_native = levelTwoMenuModel.isNative
                                levelTwoMenu.menu_id = levelTwoMenuModel.id
                                levelTwoMenu.name = levelTwoMenuModel.name
                                levelTwoMenu.parent_id = levelTwoMenuModel.parentId
                                // The parent's name is stored because loadMenus joins children to
                                // their parents by name.
                                levelTwoMenu.parent_name = levelOneMenuModel.name
                                levelTwoMenu.sort = levelTwoMenuModel.sort
                                levelTwoMenu.type = levelTwoMenuModel.type
                                levelTwoMenu.update_time = levelTwoMenuModel.updateTime
                                levelTwoMenu.web_url = levelTwoMenuModel.webUrl
                                levelTwoMenu.is_tourist = "0"
                                twos.add(levelTwoMenu)
                            }
                        }
                    }
                }
                // The list is rebuilt from the database after saving, not from the reply itself.
                LitePal.saveAll(levels)
                LitePal.saveAll(twos)
                loadMenus()
            } else {
                loadMenus()
            }
        }

        /**
         * On error the list is rebuilt from whatever the tables already hold.
         */
        override fun onError(msg: String) {
            loadMenus()
        }

    }

}
