/*
 * Drives a home screen through one view: each public method builds a request model, posts it
 * through apiService, and hands the response to a nested BaseObserver callback that updates the
 * view and, for menus and adverts, the local LitePal tables. Four boolean flags stop duplicate
 * advert, menu, article and role-authentication requests. Each flag is set before its request and
 * cleared by that request's callback on success or failure. Role authentication is a chain:
 * submitAuthBusiness, then LoginCallback rewrites the menu and user tables, then checkGovernment
 * runs, and GovCheckCallback hands the updated bean to showRoleAuth.
 */
package com.zalvilix.petro.fragmain

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.bean.RoleAuthBean
import com.zalvilix.petro.dbmodel.AdvertiseImgDbModel
import com.zalvilix.petro.dbmodel.LevelOneMenuDbModel
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.MyMenuDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.AdvertisementResponseModel
import com.zalvilix.petro.repmodels.AdvertisementResponseModel.ResultBean.ListBean
import com.zalvilix.petro.repmodels.AppDetailResponseModel
import com.zalvilix.petro.repmodels.ArticleResponseModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.HomeNewsResponseModel
import com.zalvilix.petro.repmodels.IsAuthResponseModel
import com.zalvilix.petro.repmodels.IsGovResponseModel
import com.zalvilix.petro.repmodels.LoginResponseModel
import com.zalvilix.petro.repmodels.QueryMyAppResponseModel
import com.zalvilix.petro.repmodels.SuKangResponseModel
import com.zalvilix.petro.repmodels.TouristMenusResponseModel
import com.zalvilix.petro.reqmodels.RequestAddDataModel
import com.zalvilix.petro.reqmodels.RequestAdvertisementModel
import com.zalvilix.petro.reqmodels.RequestArticleModel
import com.zalvilix.petro.reqmodels.RequestAuthBusinessModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.reqmodels.RequestIsAuthModel
import com.zalvilix.petro.reqmodels.RequestLastLoginModel
import com.zalvilix.petro.reqmodels.RequestMyAppModel
import com.zalvilix.petro.reqmodels.RequestSuKangModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.PageUtils
import com.quick.jsbridge.bean.QuickBean
import org.litepal.LitePal

/**
 * Nested callbacks reach the view through presenter.view and clear the presenter's flags
 * themselves, so each flag stays true until its callback runs.
 */
class MainPresenter(view: MineView) : BasePresenter<MineView>(view) {
    /**
     * Its contents are replaced in place, never reassigned, so a reference the view got earlier
     * from getAdvertList sees every later update.
     */
    private val advertList: ArrayList<ListBean> = ArrayList()
    /**
     * Shared by loadMyApps and loadTouristMenus, so a member load and a tourist load never run at
     * the same time.
     */
    private var menuLoading = false
    private var advertLoading = false
    private var articleLoading = false
    /**
     * Set by submitAuthBusiness and cleared only by LoginCallback, before the government check
     * that follows it.
     */
    private var authInProgress = false
    /**
     * Returns the live list, not a copy; AdvertisementCallback clears and refills it through this
     * getter.
     */
    fun getAdvertList(): ArrayList<ListBean> {
        return advertList
    }

    /**
     * Called by MyAppsCallback and TouristMenusCallback to release the menu guard once their
     * response arrives.
     */
    fun setMenuLoading(loading: Boolean) {
        menuLoading = loading
    }

    /**
     * 请求图片广告（先显示数据库缓存，再从网络拉取）
     */
    fun loadAdvertisements() {
        // A second call while a request is pending returns at once and shows neither the cache nor
        // anything new.
        if (advertLoading) return
        advertLoading = true
        // Only rows with advertise type "1" are read, matching the type that AdvertisementCallback
        // writes and deletes.
        val dbData = LitePal.where("ADVERTISE_TYPE = ?", "1").find(AdvertiseImgDbModel::class.java)
        if (!dbData.isNullOrEmpty()) {
            val data = ArrayList<ListBean>()
            for (db in dbData) {
                val bean = ListBean()
                bean.imgUrl = db.img_url
                bean.createTime = db.create_time
                bean.dictValue = db.dict_value
                bean.id = db.data_id
                bean.linkAddress = db.link_address
                bean.name = db.name
                bean.sort = db.sort
                bean.status = db.status
                data.add(bean)
            }
            // Fills the shared list in place so the view can draw cached images before the network
            // answer arrives.
            advertList.clear()
            advertList.addAll(data)
            view.showLoggedIn()
        } else {
            // The view is notified on both branches, so it redraws even when there is no cache and
            // the list is still empty.
            view.showLoggedIn()
        }
        val model = RequestAdvertisementModel()
        model.dictValue = "1"
        // Asks for the first page of 10 adverts; ads beyond that are never fetched.
        model.setPageInfo(1, 10)
        val responseFlow = apiService.queryAdvertisements(ApiUtils.getRequestBody(model))
        subscribe(responseFlow, AdvertisementCallback(this, view))
    }

    /**
     * Chooses the loader from the stored login state at call time; both loaders share the
     * menuLoading guard.
     */
    fun loadMenus() {
        if (UserDbModel.isLogin()) {
            loadMyApps()
        } else {
            loadTouristMenus()
        }
    }

    /**
     * 获取我的常用菜单
     */
    fun loadMyApps() {
        // Returns quietly if a tourist or member menu load is already pending, because both use
        // this flag.
        if (menuLoading) return
        menuLoading = true
        val model = RequestMyAppModel()
        // The menu list is fetched per stored user id; this path is only taken when UserDbModel
        // reports a login.
        model.memberId = UserDbModel.getUserId()
        val requestBody = ApiUtils.getRequestBody(model)
        val responseFlow = apiService.queryMyApps(requestBody)
        subscribe(responseFlow, MyAppsCallback(this, view))
    }

    /**
     * 请求阅读热榜
     */
    fun loadArticles() {
        if (articleLoading) return
        articleLoading = true
        val model = RequestArticleModel()
        // Requests page 1 with 5 articles, so the hot-reading list holds at most five entries.
        model.setPageInfo(1, 5)
        val requestBody = ApiUtils.getRequestBody(model)
        val responseFlow = apiService.queryArticles(requestBody)
        subscribe(responseFlow, ArticleCallback(this, view))
    }


    /**
     * 获取热搜
     */
    fun loadHomeNews() {
        // Has no in-flight guard, so repeated calls each start a request and each response calls
        // showHomeNews.
        val responseFlow = apiService.queryHomeNews(ApiUtils.getRequestBody(RequestEmptyParamModel()))
        subscribe(responseFlow, HomeNewsCallback(this, view))
    }

    /**
     * 刷新页面数据(快捷菜单、认证状态、最后登录时间)
     *
     * @param isLogin 是否登录
     */
    fun refreshData(isLogin: Boolean) {
        // Menus load first in both cases. For a guest, the tourist request also starts and an
        // empty menu list is shown at once. TouristMenusCallback only writes the database and
        // never calls showMenus, so that empty list is what the view shows.
        loadMenus()
        if (isLogin) {
            // The auth status and last-login report run alongside the menu request; their
            // responses can arrive in any order.
            queryAuthStatus()
            reportLastLogin()
        } else {
            view.showMenus(ArrayList<MyMenuDbModel>())
        }
    }

    /**
     * 上报最后一次登录时间
     */
    fun reportLastLogin() {
        // Rechecks the stored login even though refreshData already passed true, so a direct call
        // while logged out sends nothing.
        if (UserDbModel.isLogin()) {
            val model = RequestLastLoginModel()
            model.id = UserDbModel.getUserId()
            val requestBody = ApiUtils.getRequestBody(model)
            val responseFlow = apiService.recordLastLogin(requestBody)
            subscribe(responseFlow, LastLoginCallback(view))
        }
    }

    /**
     * 点击我的常用菜单(跳转前先请求校验接口)
     *
     * @param item 菜单模型
     */
    fun openMenuItem(item: MyMenuDbModel) {
        // The loading indicator stays up until MenuJumpCallback hides it; the menu only opens if
        // the token check succeeds.
        view.showLoading("正在跳转...")
        val responseFlow = apiService.checkToken(ApiUtils.getRequestBody(RequestEmptyParamModel()))
        subscribe(responseFlow, MenuJumpCallback(this, item, view))
    }

    /**
     * 获取游客菜单
     */
    private fun loadTouristMenus() {
        // Same guard as loadMyApps; only reachable through loadMenus when no user is logged in.
        if (menuLoading) return
        menuLoading = true
        val model = RequestEmptyParamModel()
        val requestBody = ApiUtils.getRequestBody(model)
        val responseFlow = apiService.queryTouristMenus(requestBody)
        subscribe(responseFlow, TouristMenusCallback(this, view))
    }

    /**
     * 添加我的常用菜单
     *
     * @param menuModel 菜单模型
     */
    fun addMyMenu(menuModel: MyMenuDbModel) {
        // Does nothing when logged out. MyMenuAddCallback ignores the response, so the cached menu
        // table is not updated here.
        if (UserDbModel.isLogin()) {
            val param = RequestAddDataModel()
            param.parentServiceId = menuModel.parent_id
            // Sends the menu's own id as serviceId and its parent_id as parentServiceId, so both
            // levels identify the entry.
            param.serviceId = menuModel.menu_id
            param.memberId = UserDbModel.getUserId()
            val requestBody = ApiUtils.getRequestBody(param)
            val responseFlow = apiService.addAppData(requestBody)
            subscribe(responseFlow, MyMenuAddCallback(view))
        }
    }

    /**
     * 添加常用菜单(二级)
     *
     * @param menuModel 二级菜单
     */
    fun addSubMenu(menuModel: LevelTwoMenuDbModel) {
        // Same request as addMyMenu but built from a second-level menu; its callback also ignores
        // the result.
        if (UserDbModel.isLogin()) {
            val param = RequestAddDataModel()
            param.parentServiceId = menuModel.parent_id
            param.serviceId = menuModel.menu_id
            param.memberId = UserDbModel.getUserId()
            val requestBody = ApiUtils.getRequestBody(param)
            val responseFlow = apiService.addAppData(requestBody)
            subscribe(responseFlow, LevelTwoAddCallback(view))
        }
    }

    /**
     * 处理服务入口菜单
     *
     * @param menuName 菜单标题
     */
    fun handleServiceMenu(menuName: String) {
        // Matches the exact menu title; any other title does nothing and shows no loading
        // indicator.
        when (menuName) {
            "服务热线" -> {
                view.showLoading("正在获取热线...")
                val requestBody = ApiUtils.getRequestBody(RequestEmptyParamModel())
                val responseFlow = apiService.queryAppDetail(requestBody)
                // HotlineCallback hides the progress and passes the hotline text to setNickname,
                // or an empty string if there is none.
                subscribe(responseFlow, HotlineCallback(this, view))
            }
            "苏康码" -> {
                view.showLoading("正在加载...")
                val model = RequestSuKangModel()
                // The stored user's name, identity and phone are sent as they are; this branch
                // does not check the login state.
                model.name = UserDbModel.getUserName()
                model.identity = UserDbModel.getUserIdentity()
                model.phone = UserDbModel.getUserPhone()
                val requestBody = ApiUtils.getRequestBody(model)
                val responseFlow = apiService.getSuKangUrl(requestBody)
                subscribe(responseFlow, SuKangCallback(this, view))
            }
            "移动通讯录" -> {
                view.showLoading("正在加载...")
                val model = RequestIsAuthModel()
                model.id = UserDbModel.getUserId()
                val requestBody = ApiUtils.getRequestBody(model)
                val responseFlow = apiService.isAuth(requestBody)
                // Uses the same isAuth endpoint as queryAuthStatus, but AuthStatusCallback needs
                // isAuth == 2, while IsAuthCallback acts only on 1.
                subscribe(responseFlow, AuthStatusCallback(this, view))
            }
        }
    }

    /**
     * 查询是否企业认证
     */
    fun queryAuthStatus() {
        // Returns silently when logged out, so a guest never triggers IsAuthCallback.
        if (!UserDbModel.isLogin()) return
        val model = RequestIsAuthModel()
        model.id = UserDbModel.getUserId()
        val requestBody = ApiUtils.getRequestBody(model)
        val responseFlow = apiService.isAuth(requestBody)
        subscribe(responseFlow, IsAuthCallback(this, view))
    }

    /**
     * Turns the member's saved menu list into MyMenuDbModel rows, replaces the local table and
     * shows the list. A list of 1 to 9 items gets an extra "更多" entry. If the request fails, it
     * falls back to the cached table.
     */
    class MyAppsCallback internal constructor(
        private val presenter: MainPresenter,
        view: MineView)
        : BaseObserver<QueryMyAppResponseModel>(view) {
        override fun onSuccess(o: QueryMyAppResponseModel) {
            // The guard is cleared before the response is examined, so a new menu load may start
            // even while this one is still being handled.
            presenter.setMenuLoading(false)
            if (o.isOk) {
                val menuModels: ArrayList<MyMenuDbModel> = ArrayList<MyMenuDbModel>()
                val list: List<QueryMyAppResponseModel.ResultModel>? = o.result
                if (!list.isNullOrEmpty()) {
                    for (bean in list) {
                        val dbModel = MyMenuDbModel()
                        dbModel.app_icon = bean.iconUrl
                        dbModel.app_name = bean.name
                        dbModel.app_url = bean.webUrl
                        dbModel.hidden = bean.hidden
                        dbModel.is_login = bean.isLogin
                        dbModel.is_native = bean.isNative
                        dbModel.menu_id = bean.id
                        dbModel.parent_id = bean.parentId
                        menuModels.add(dbModel)
                    }
                    // The table is replaced with exactly the server list before the "更多" entry is
                    // added, so that entry is never saved and has no id or URL.
                    LitePal.deleteAll(MyMenuDbModel::class.java)
                    val menus: List<MyMenuDbModel> = menuModels
                    LitePal.saveAll<MyMenuDbModel>(menus)
                    // For example, 9 server items become 10 shown entries; 10 items stay 10 with
                    // no extra entry; an empty list goes to the else branch instead.
                    if (menuModels.size <= 9 && !menuModels.isNullOrEmpty()) {
                        val model = MyMenuDbModel()
                        model.app_name = "更多"
                        menuModels.add(model)
                    }
                    presenter.view.showMenus(menuModels)
                } else {
                    // An empty or null result clears every cached menu row and shows an empty
                    // list, so menus the server dropped disappear.
                    LitePal.deleteAll(MyMenuDbModel::class.java)
                    presenter.view.showMenus(menuModels)
                }
            } else {
                // A non-ok response shows the cached rows with the same "更多" rule. With an empty
                // cache the view is not called, so it keeps whatever it showed before.
                val data = LitePal.findAll(MyMenuDbModel::class.java) as ArrayList<MyMenuDbModel>
                if (!data.isNullOrEmpty()) {
                    if (data.size <= 9 && !data.isNullOrEmpty()) {
                        val model = MyMenuDbModel()
                        model.app_name = "更多"
                        data.add(model)
                    }
                    presenter.view.showMenus(data)
                }
            }
        }

        /**
         * A transport failure uses the same cache fallback as a non-ok response, and also shows
         * the failure message.
         */
        override fun onFailure(msg: String) {
            presenter.setMenuLoading(false)
            val data = LitePal.findAll(MyMenuDbModel::class.java) as ArrayList<MyMenuDbModel>
            if (!data.isNullOrEmpty()) {
                if (data.size <= 9 && !data.isNullOrEmpty()) {
                    val model = MyMenuDbModel()
                    model.app_name = "更多"
                    data.add(model)
                }
                presenter.view.showMenus(data)
            }
            presenter.view.showMessage(msg)
        }
    }

    /**
     * Replaces the cached advert list only when the server returns a non-empty list; an empty or
     * failed answer keeps what loadAdvertisements showed from the database.
     */
    class AdvertisementCallback internal constructor(
        private val presenter: MainPresenter,
        view: MineView)
        : BaseObserver<AdvertisementResponseModel>(view) {
        override fun onSuccess(o: AdvertisementResponseModel) {
            // Clears the guard on every response, so loadAdvertisements can run again.
            presenter.advertLoading = false
            if (o.isOk) {
                val result = o.result
                if (result != null) {
                    val list = result.list
                    if (!list.isNullOrEmpty()) {
                        presenter.getAdvertList().clear()
                        presenter.getAdvertList().addAll(list)
                        presenter.view.showLoggedIn()
                        // Deletes only type "1" rows before saving, so any adverts of other types
                        // in the same table are left alone.
                        LitePal.deleteAll(AdvertiseImgDbModel::class.java, "ADVERTISE_TYPE = ?", "1")
                        val dbModels = ArrayList<AdvertiseImgDbModel>()
                        for (bean in list) {
                            val db = AdvertiseImgDbModel()
                            db.create_time = bean.createTime
                            db.data_id = bean.id
                            db.dict_value = bean.dictValue
                            db.img_url = bean.imgUrl
                            db.link_address = bean.linkAddress
                            // Each row is tagged with type "1" so the next loadAdvertisements
                            // query finds it.
                            db.advertise_type = "1"
                            db.name = bean.name
                            db.status = bean.status
                            db.sort = bean.sort
                            dbModels.add(db)
                        }
                        LitePal.saveAll(dbModels)
                    }
                }
            }
        }

        /**
         * The guard is released without touching the list or the view, so the cached adverts stay
         * on screen.
         */
        override fun onFailure(msg: String) {
            presenter.advertLoading = false
        }
    }

    /**
     * Always calls showArticles exactly once per response: the server list if it is non-empty,
     * otherwise an empty list. The view never waits without an answer.
     */
    class ArticleCallback internal constructor(private val presenter: MainPresenter, view: MineView)
        : BaseObserver<ArticleResponseModel>(view) {
        override fun onSuccess(o: ArticleResponseModel) {
            presenter.articleLoading = false
            if (o.isOk) {
                val result = o.result
                if (result != null) {
                    val list = result.list
                    if (!list.isNullOrEmpty()) {
                        presenter.view.showArticles(list)
                        return
                    }
                }
            }
            presenter.view.showArticles(ArrayList())
        }

        override fun onFailure(msg: String) {
            // A failure shows an empty list but no message, unlike HomeNewsCallback.
            presenter.articleLoading = false
            presenter.view.showArticles(ArrayList())
        }
    }

    /**
     * Like ArticleCallback, it always answers the view. A non-ok, null or empty result gives an
     * empty list.
     */
    class HomeNewsCallback internal constructor(private val presenter: MainPresenter, view: MineView)
        : BaseObserver<HomeNewsResponseModel>(view) {
        override fun onSuccess(o: HomeNewsResponseModel) {
            if (o.isOk) {
                val result = o.result
                if (!result.isNullOrEmpty()) {
                    presenter.view.showHomeNews(result)
                    return
                }
            }
            presenter.view.showHomeNews(ArrayList())
        }

        /**
         * Clears the list first, then shows the failure text.
         */
        override fun onFailure(msg: String) {
            presenter.view.showHomeNews(ArrayList())
            presenter.view.showMessage(msg)
        }
    }

    class LastLoginCallback internal constructor(view: MineView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(o: BaseActModel) {
            // 不获取结果
        }

        override fun onFailure(msg: String) {
            // 上报最后一次登录请求，失败不给用户处理
        }
    }

    /**
     * Holds the clicked menu until the token check returns; the menu is only opened through
     * showMenu when the response is ok.
     */
    class MenuJumpCallback internal constructor(
        private val presenter: MainPresenter,
        private val menu: MyMenuDbModel,
        view: MineView
    ) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(o: BaseActModel) {
            // Progress is hidden before the result is checked. A non-ok result also calls
            // hideLoading, for the indicator started by openMenuItem's showLoading.
            presenter.view.hideProgress()
            if (o.isOk) {
                presenter.view.showMenu(menu)
            } else {
                presenter.view.showMessage(o.msg)
                presenter.view.hideLoading()
            }
        }

        /**
         * A transport failure shows the message and hides the progress, but does not call
         * hideLoading as the non-ok path does.
         */
        override fun onFailure(msg: String) {
            presenter.view.showMessage(msg)
            presenter.view.hideProgress()
        }
    }

    class HotlineCallback internal constructor(private val presenter: MainPresenter, view: MineView)
        : BaseObserver<AppDetailResponseModel>(view) {
        /**
         * Both an ok response with a null result and a non-ok response end at setNickname(""), so
         * the view always receives a string.
         */
        override fun onSuccess(o: AppDetailResponseModel) {
            presenter.view.hideProgress()
            if (o.isOk) {
                val result = o.result
                if (result != null) {
                    presenter.view.setNickname(if (result.serviceHotline != null) result.serviceHotline else "")
                    return
                }
            }
            presenter.view.setNickname("")
        }

        override fun onFailure(msg: String) {
            presenter.view.hideProgress()
            presenter.view.setNickname("")
            presenter.view.showMessage(msg)
        }
    }

    /**
     * Opens the returned URL as an H5 page through PageUtils.goH5. Any missing piece (non-ok, null
     * result, null or empty url) instead shows the server's msg.
     */
    class SuKangCallback internal constructor(private val presenter: MainPresenter, view: MineView)
        : BaseObserver<SuKangResponseModel>(view) {
        override fun onSuccess(o: SuKangResponseModel) {
            presenter.view.hideProgress()
            if (o.isOk) {
                val result = o.result
                if (result != null) {
                    if (!result.url.isNullOrEmpty()) {
                        val bean = QuickBean()
                        // QuickBean carries only the page URL here; other fields keep whatever
                        // QuickBean sets by default.
                        bean.pageUrl = result.url
                        PageUtils.goH5(presenter.view.getHostContext(), bean)
                        return
                    }
                }
            }
            presenter.view.showMessage(o.msg)
        }

        override fun onFailure(msg: String) {
            presenter.view.hideProgress()
            presenter.view.showMessage(msg)
        }
    }

    /**
     * Handles the address-book entry from handleServiceMenu and is the only place that calls
     * showUserInfo.
     */
    class AuthStatusCallback internal constructor(
        private val presenter: MainPresenter,
        view: MineView
    ) : BaseObserver<IsAuthResponseModel>(view) {
        override fun onSuccess(o: IsAuthResponseModel) {
            presenter.view.hideProgress()
            if (o.isOk) {
                val result = o.result
                if (result != null) {
                    // isAuth == 2 is required to open the address book. Any other value gives the
                    // fixed message. A failure hides progress and shows its message.
                    if (result.isAuth == 2) {
                        presenter.view.showUserInfo(result.enterpriseId, result.enterpriseName, result.departmentId)
                    } else {
                        presenter.view.showMessage("非企业认证用户!")
                    }
                    return
                }
            }
            // Reached when the response is not ok or its result is null; it shows the server's msg
            // text.
            presenter.view.showMessage(o.msg)
        }

        override fun onFailure(msg: String) {
            presenter.view.hideProgress()
            presenter.view.showMessage(msg)
        }
    }

    /**
     * Runs quietly in the background after refreshData. The view is updated only when isAuth
     * equals 1, and null enterprise and department fields are sent as empty strings. Every other
     * case, including failure, changes nothing.
     */
    class IsAuthCallback internal constructor(private val presenter: MainPresenter, view: MineView)
        : BaseObserver<IsAuthResponseModel>(view) {
        override fun onSuccess(o: IsAuthResponseModel) {
            if (o.isOk) {
                val result = o.result
                if (result != null && result.isAuth == 1) {
                    presenter.view.showUserDetail(if (result.enterpriseId != null) result.enterpriseId else "",
                        if (result.enterpriseName != null) result.enterpriseName else "",
                        if (result.departmentId != null) result.departmentId else "")
                }
            }
        }

        override fun onFailure(msg: String) {
            // 失败不给予用户提示
        }
    }

    /**
     * Handles the role-authentication response. On success it rebuilds both menu levels from the
     * response, updates the stored user, then starts the government check that ends in
     * showRoleAuth. A non-ok answer only shows its message and stops the chain.
     */
    class LoginCallback internal constructor(
        private val presenter: MainPresenter,
        private val bean: RoleAuthBean,
        view: MineView
    ) : BaseObserver<LoginResponseModel>(view) {
        override fun onSuccess(o: LoginResponseModel) {
            // The guard is cleared on arrival, so a new submission is accepted while the
            // government check is still pending.
            presenter.authInProgress = false
            if (o.isOk) {
                // 认证成功
                val resultBean = o.result
                if (resultBean != null) {
                    // 更新菜单
                    val menuList = resultBean.menus
                    // Both deletes have no condition, so tourist rows (is_tourist "1") are removed
                    // along with the member rows.
                    LitePal.deleteAll(LevelOneMenuDbModel::class.java)
                    LitePal.deleteAll(LevelTwoMenuDbModel::class.java)
                    val oneMenus: MutableList<LevelOneMenuDbModel> = ArrayList<LevelOneMenuDbModel>()
                    val twoMenus: MutableList<LevelTwoMenuDbModel> = ArrayList<LevelTwoMenuDbModel>()
                    if (!menuList.isNullOrEmpty()) {
                        for (menusBean in menuList) {
                            val oneDb = LevelOneMenuDbModel()
                            // createTime is turned into text here, while TouristMenusCallback
                            // assigns its createTime directly.
                            oneDb.create_time = menusBean.createTime.toString()
                            oneDb.hidden = menusBean.hidden
                            oneDb.icon_url = menusBean.iconUrl
                            oneDb.is_login = menusBean.isLogin
                            oneDb.is_native = menusBean.isNative
                            oneDb.menu_id = menusBean.id
                            oneDb.name = menusBean.name
                            oneDb.parent_id = menusBean.parentId
                            oneDb.sort = menusBean.sort
                            oneDb.type = menusBean.type
                            oneDb.web_url = menusBean.webUrl
                            // Marks these rows as member menus so TouristMenusCallback's
                            // "IS_TOURIST = ?" deletes never touch them.
                            oneDb.is_tourist = "0"
                            oneMenus.add(oneDb)
                            val child = menusBean.children
                            if (!child.isNullOrEmpty()) {
                                for (subMenusBean in child) {
                                    val twoDb = LevelTwoMenuDbModel()
                                    twoDb.hidden = subMenusBean.hidden
                                    twoDb.icon_url = subMenusBean.iconUrl
                                    twoDb.is_login = subMenusBean.isLogin
                                    twoDb.is_native = subMenusBean.isNative
                                    twoDb.menu_id = subMenusBean.id
                                    twoDb.name = subMenusBean.name
                                    twoDb.parent_id = subMenusBean.parentId
                                    // Each child row stores its parent's name, taken from the
                                    // enclosing first-level item.
                                    twoDb.parent_name = menusBean.name
                                    twoDb.sort = subMenusBean.sort
                                    twoDb.type = subMenusBean.type
                                    twoDb.web_url = subMenusBean.webUrl
                                    twoDb.is_tourist = "0"
                                    twoMenus.add(twoDb)
                                }
                            }
                        }
                    }
                    // The saves run even when the menu list is null or empty, leaving both tables
                    // empty in that case.
                    LitePal.saveAll<LevelOneMenuDbModel>(oneMenus)
                    LitePal.saveAll<LevelTwoMenuDbModel>(twoMenus)
                    // 更新用户
                    val member = resultBean.app_member
                    if (member != null) {
                        // Only the first stored user row is updated; if there is none, no user
                        // data is saved, but the government check still runs.
                        val user = LitePal.findFirst(UserDbModel::class.java)
                        if (user != null) {
                            user.identity = member.identity
                            user.nickname = member.nickname
                            user.phone = member.phone
                            user.status = member.status
                            user.token = member.token
                            user.user_id = member.id
                            user.name = member.name
                            user.verified_type = member.verifiedType
                            user.head_photo = member.headPhoto
                            // Enterprise id and name come from the bean the user chose, not from
                            // the server's member object.
                            user.enterprise_id = bean.enterprise_id
                            user.enterprise_name = bean.enterprise_name
                            user.role_id = member.roleId
                            user.sys_user_id = member.sysUserId
                            user.sys_user_name = member.sysUsername
                            user.sys_user_password = member.sysPassword
                            user.save()
                        }
                    }
                }
                // Runs for any ok response, including one with a null result. The check reads the
                // phone from the user row saved just above.
                presenter.checkGovernment(bean)
            } else {
                presenter.view.showMessage(o.msg)
            }
        }

        override fun onFailure(msg: String) {
            presenter.authInProgress = false
            presenter.view.showMessage(msg)
        }
    }

    /**
     * Both overrides are empty, so adding a first-level menu gives no feedback and leaves the
     * local cache unchanged.
     */
    class MyMenuAddCallback internal constructor(view: MineView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(model: BaseActModel?) {
            // 目前不处理
        }

        override fun onFailure(msg: String?) {
            // 目前不处理
        }
    }

    /**
     * Both overrides are empty, so adding a second-level menu gives no feedback and leaves the
     * local cache unchanged.
     */
    class LevelTwoAddCallback internal constructor(view: MineView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(model: BaseActModel?) {
        }

        override fun onFailure(msg: String?) {
        }
    }

    /**
     * Stores the guest menu tree in the same two tables as member menus, with is_tourist set to
     * "1". It never calls the view, so new tourist menus only appear when something reads the
     * tables later.
     */
    class TouristMenusCallback internal constructor(
        private val presenter: MainPresenter,
        view: MineView
    ) : BaseObserver<TouristMenusResponseModel>(view) {
        override fun onSuccess(o: TouristMenusResponseModel) {
            presenter.setMenuLoading(false)
            val oneTourists: MutableList<LevelOneMenuDbModel> = ArrayList<LevelOneMenuDbModel>()
            val twoTourists: MutableList<LevelTwoMenuDbModel> = ArrayList<LevelTwoMenuDbModel>()
            if (o.isOk) { // 请求成功，始终清空本地数据
                // The conditional deletes remove only earlier tourist rows, so member rows written
                // by LoginCallback survive.
                LitePal.deleteAll(LevelOneMenuDbModel::class.java, "IS_TOURIST = ?", "1")
                LitePal.deleteAll(LevelTwoMenuDbModel::class.java, "IS_TOURIST = ?", "1")
                // A null or empty result still leaves the tourist rows deleted, and the saves
                // below then write nothing.
                val oneMenus = o.result
                if (!oneMenus.isNullOrEmpty()) {
                    for (menusBean in oneMenus) {
                        val oneTourist = LevelOneMenuDbModel()
                        oneTourist.create_time = menusBean.createTime
                        oneTourist.hidden = menusBean.hidden
                        oneTourist.icon_url = menusBean.iconUrl
                        oneTourist.is_login = menusBean.isLogin
                        oneTourist.is_native = menusBean.isNative
                        oneTourist.menu_id = menusBean.id
                        oneTourist.name = menusBean.name
                        oneTourist.parent_id = menusBean.parentId
                        oneTourist.sort = menusBean.sort
                        oneTourist.type = menusBean.type
                        oneTourist.update_time = menusBean.updateTime
                        oneTourist.web_url = menusBean.webUrl
                        oneTourist.is_tourist = "1"
                        oneTourists.add(oneTourist)
                        val twoMenus: List<TouristMenusResponseModel.ResultBean.ChildrenBean>? = menusBean.children
                        if (!twoMenus.isNullOrEmpty()) {
                            for (subMenu in twoMenus) {
                                val twoTourist = LevelTwoMenuDbModel()
                                twoTourist.hidden = subMenu.hidden
                                twoTourist.icon_url = subMenu.iconUrl
                                twoTourist.is_login = subMenu.isLogin
                                twoTourist.is_native = subMenu.isNative
                                twoTourist.menu_id = subMenu.id
                                twoTourist.name = subMenu.name
                                twoTourist.parent_id = subMenu.parentId
                                twoTourist.parent_name = menusBean.name
                                twoTourist.sort = subMenu.sort
                                twoTourist.type = subMenu.type
                                twoTourist.update_time = subMenu.updateTime
                                twoTourist.web_url = subMenu.webUrl
                                // Both levels are tagged "1" so the next successful response can
                                // delete exactly this set.
                                twoTourist.is_tourist = "1"
                                twoTourists.add(twoTourist)
                            }
                        }
                    }
                }
                LitePal.saveAll<LevelOneMenuDbModel>(oneTourists)
                LitePal.saveAll<LevelTwoMenuDbModel>(twoTourists)
            }
        }

        /**
         * The guard is released and the tourist rows already stored are left untouched.
         */
        override fun onFailure(msg: String) {
            presenter.setMenuLoading(false)
        }
    }

    /**
     * Sends only the stored user's phone as a single parameter; the answer decides bean.isGov
     * before the view gets the bean.
     */
    private fun checkGovernment(bean: RoleAuthBean) {
        val responseFlow = apiService.queryIsGov(ApiUtils.getRequestBodyByParam("phone", UserDbModel.getUserPhone()))
        subscribe(responseFlow, GovCheckCallback(bean, this, view))
    }

    /**
     * Always ends the authentication chain with showRoleAuth, whatever the outcome; only isGov
     * differs.
     */
    class GovCheckCallback internal constructor(
        private val bean: RoleAuthBean,
        private val presenter: MainPresenter,
        view: MineView
    ) : BaseObserver<IsGovResponseModel>(view) {
        override fun onSuccess(o: IsGovResponseModel) {
            val ok = o.isOk
            if (ok) { // 后台返回的是1时是主管部门、0是普通用户
                // For example, a result of 1 gives true; 0, any other number or a null result
                // gives false.
                bean.isGov = o.result == 1
            } else { // 请求失败默认非主管部门
                bean.isGov = false
            }
            presenter.view.showRoleAuth(bean)
        }

        override fun onFailure(msg: String) { // 网络请求失败默认非主管部门
            bean.isGov = false
            presenter.view.showRoleAuth(bean)
        }
    }

    /**
     * 提交角色认证
     *
     * @param bean 角色认证选择的企业
     */
    fun submitAuthBusiness(bean: RoleAuthBean) {
        // A second submission while one is pending only shows a message; the flag is cleared by
        // LoginCallback.
        if (authInProgress) {
            view.showMessage("正在认证...")
            return
        }
        authInProgress = true
        val model = RequestAuthBusinessModel()
        // The enterprise and department come from the chosen bean; the member id comes from the
        // stored user.
        model.enterpriseId = bean.enterprise_id
        model.id = UserDbModel.getUserId()
        model.departmentId = bean.department_id
        val requestFlow = apiService.authenticate(ApiUtils.getRequestBody(model))
        subscribe(requestFlow, LoginCallback(this, bean, view))
    }
}
