/*
 * Builds the flat list of tiles for the service screen and runs the network calls behind it.
 * loadMenus rebuilds the list from the LitePal tables: a search tile, the "my services" title, the
 * user's saved menus, an add tile, then level-one and level-two menus for either the logged-in or
 * the tourist set. refresh and refreshByLogin request fresh data, and the callbacks write it to
 * the tables and call loadMenus again. Other entry points check the token, save or add "my" menus,
 * or resolve a few named menus before handing off to the view.
 */
package com.zalvilix.petro.ui.service

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.bean.MyServiceBean
import com.zalvilix.petro.dbmodel.LevelOneMenuDbModel
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.MyMenuDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.AppDetailResponseModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.IsAuthResponseModel
import com.zalvilix.petro.repmodels.QueryMyAppResponseModel
import com.zalvilix.petro.repmodels.SuKangResponseModel
import com.zalvilix.petro.repmodels.TouristMenusResponseModel
import com.zalvilix.petro.reqmodels.RequestAddDataModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.reqmodels.RequestIsAuthModel
import com.zalvilix.petro.reqmodels.RequestMyAppModel
import com.zalvilix.petro.reqmodels.RequestSuKangModel
import com.zalvilix.petro.reqmodels.RequestUpdateMyAppModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.PageUtils
import com.quick.jsbridge.bean.QuickBean
import org.litepal.LitePal

class ServiceMenuPresenter(view: ServiceView) :
    BasePresenter<ServiceView>(view) {

    /**
     * Rebuilt from scratch on every loadMenus call, and the same list object is handed to the view
     * each time.
     */
    private val services = ArrayList<MyServiceBean>()

    /**
     * Edit mode flag; read it through isEditing() and change it only through setEditing so the
     * view's mode stays in step.
     */
    private var isEditing = false

    fun isEditing(): Boolean {
        return isEditing
    }

    fun setEditing(editing: Boolean) {
        isEditing = editing
        view.setEditMode(isEditing)
    }

    /**
     * Matches only beans already in services with isMine set and the same parent_id and name.
     * Saved menus are added before the logged-in level-two menus, so a level-two entry the user
     * already saved is caught here.
     */
    private fun isDuplicate(bean: MyServiceBean): Boolean {
        return services.any { it.isMine && it.parent_id == bean.parent_id && it.name == bean.name }
    }

    /**
     * Reads only local tables and makes no network call. Tiles are numbered in order, e.g. title
     * 0, two saved menus 1 and 2, add tile 3, the first level-one menu 4, its children from 5.
     */
    fun loadMenus() {
        // Without clearing, each refresh callback would append a second copy of every tile.
        services.clear()

        // 搜索
        services.add(MyServiceBean().apply {
            // The search tile is given no menu_position and does not advance the counter.
            isSearch = true
        })

        // 我的服务标题
        var position = 0
        services.add(MyServiceBean().apply {
            isTitle = true
            name = "我的服务"
            menu_position = position++
        })

        // 我的菜单
        if (UserDbModel.isLogin()) {
            // Saved menus are shown only while logged in, even if rows remain in the table.
            val myMenus = LitePal.findAll(MyMenuDbModel::class.java)
            if (!myMenus.isNullOrEmpty()) {
                // index <= 3 marks the first four saved menus (indexes 0 to 3) as isMineIdle;
                // later ones get false.
                myMenus.forEachIndexed { index, it ->
                    services.add(MyServiceBean().apply {
                        convert(it)
                        menu_position = position++
                        isMineIdle = index <= 3
                    })
                }
            }
        }

        // 新增
        services.add(MyServiceBean().apply {
            // The add tile always sits directly after the saved menus, or after the title when
            // there are none.
            isAdd = true
            menu_position = position++
        })

        // The logged-in set reads rows with IS_TOURIST "0"; the tourist branch below reads "1".
        if (UserDbModel.isLogin()) {
            // 登陆后服务
            val oneMenus = LitePal
                .where("IS_TOURIST = ?", "0")
                .find(LevelOneMenuDbModel::class.java)

            oneMenus.forEach { level1 ->
                val levelOneBean = MyServiceBean().apply {
                    convert(level1)
                    menu_position = position++
                }
                services.add(levelOneBean)

                // Children are linked to their parent by name plus tourist flag, not by id, so
                // they follow a parent only if both values match.
                val twoMenus = LitePal
                    .where("PARENT_NAME = ? and IS_TOURIST = ?", level1.name, level1.is_tourist)
                    .find(LevelTwoMenuDbModel::class.java)
                if (!twoMenus.isNullOrEmpty()) {
                    twoMenus.forEach { level2 ->
                        val bean = MyServiceBean().apply {
                            convert(level2)
                            parent_name = levelOneBean.name
                            // The position is assigned but not yet advanced; it is advanced only
                            // if the bean is kept, so a skipped duplicate leaves no gap (children
                            // 5, duplicate skipped, next child still 6).
                            menu_position = position
                        }
                        // 重复的菜单不占用位置
                        if (!isDuplicate(bean)) {
                            // The increment below must stay inside this check to keep numbering
                            // continuous.
                            services.add(bean)
                            position++
                        }
                    }
                }

                // 形成分割线
                services.add(MyServiceBean().apply {
                    // Divider beans get no menu_position, but the counter still advances past
                    // them, so the next level-one menu's number skips one.
                    isLine = true
                })
                position++
            }
        } else {
            // 未登陆服务
            val oneMenus = LitePal.where("IS_TOURIST = ?", "1")
                .find(LevelOneMenuDbModel::class.java)
            // Tourist menus get no duplicate check and no dividers, and every child advances the
            // counter.
            if (oneMenus.isNotEmpty()) {
                oneMenus.forEach { level1 ->
                    services.add(MyServiceBean().apply {
                        convert(level1)
                        menu_position = position++
                    })

                    val twoMenus = LitePal
                        .where("PARENT_NAME = ? and IS_TOURIST = ?", level1.name, level1.is_tourist)
                        .find(LevelTwoMenuDbModel::class.java)
                    if (!twoMenus.isNullOrEmpty()) {
                        twoMenus.forEach { level2 ->
                            services.add(MyServiceBean().apply {
                                convert(level2)
                                menu_position = position++
                            })
                        }
                    }
                }
            }
        }

        // Called both on the first local load and again from each network callback.
        view.showServices(services)
    }

    /**
     * 获取未登录菜单
     */
    private fun loadTouristMenus() {
        // The response is handled by TouristMenusCallback, which replaces the tourist rows and
        // reloads the list.
        val requestModel = RequestEmptyParamModel()
        val observable =
            apiService.queryTouristMenus(ApiUtils.getRequestBody(requestModel))
        subscribe(observable, TouristMenusCallback(view))
    }

    /**
     * Shows cached data at once through loadMenus, then requests fresh data; the callback redraws
     * the list when it arrives. The caller supplies the login state instead of it being read here.
     */
    fun refresh(isLoggedIn: Boolean) {
        loadMenus()
        if (isLoggedIn) {
            loadMyApps()
        } else {
            loadTouristMenus()
        }
    }

    /**
     * 我的服务和我的菜单
     */
    fun loadMyApps() {
        // Sends the stored user id; MyAppsCallback replaces the saved-menu table and reloads the
        // list.
        val requestModel = RequestMyAppModel().apply {
            memberId = UserDbModel.getUserId()
        }
        val observable =
            apiService.queryMyApps(ApiUtils.getRequestBody(requestModel))
        subscribe(observable, MyAppsCallback(view))
    }

    /**
     * Same choice as refresh, but reads login state itself and does not draw cached data first.
     */
    fun refreshByLogin() {
        if (UserDbModel.isLogin()) {
            // 已经登录，加载我的菜单
            loadMyApps()
        } else {
            // 未登录
            loadTouristMenus()
        }
    }

    /**
     * The ids come from the view's current order of "my" services, so the saved order follows what
     * the user sees. If isLoginWithJump returns false, nothing is sent and the confirm control is
     * restored.
     */
    fun saveMyMenus() {
        if (UserDbModel.isLoginWithJump(view.getViewContext())) {
            val requestModel = RequestUpdateMyAppModel()
            requestModel.memberId = UserDbModel.getUserId()
            val myMenus = view.getMyServices()
            var menuIds = ""
            if (!myMenus.isNullOrEmpty()) {
                myMenus.forEach {
                    menuIds += "${it.menu_id},"
                }
                // Drops the trailing comma, e.g. ids 3 and 7 give "3,7," then "3,7". With an empty
                // list this step is skipped and appServeId stays empty.
                menuIds = menuIds.substring(0, menuIds.lastIndexOf(","))
            }
            requestModel.appServeId = menuIds

            val observable =
                apiService.insertOrUpdateMyApp(ApiUtils.getRequestBody(requestModel))
            subscribe(observable, SaveMenusCallback(view))
        } else {
            view.restoreConfirmEdit()
        }
    }

    /**
     * The loading indicator is hidden by OpenServiceCallback on each outcome; the item is opened
     * only after the token check succeeds.
     */
    fun openService(item: MyServiceBean) {
        view.showLoading("正在跳转...")
        val requestModel = RequestEmptyParamModel()
        val observable = apiService.checkToken(ApiUtils.getRequestBody(requestModel))
        subscribe(observable, OpenServiceCallback(item, view))
    }

    /**
     * Does nothing when logged out. AddMenuCallback handles neither outcome, so the list is not
     * refreshed from here.
     */
    fun addToMyMenus(menuModel: MyServiceBean) {
        if (UserDbModel.isLogin()) {
            val requestModel = RequestAddDataModel()
            requestModel.parentServiceId = menuModel.parent_id
            requestModel.serviceId = menuModel.menu_id
            requestModel.memberId = UserDbModel.getUserId()
            val observable =
                apiService.addAppData(ApiUtils.getRequestBody(requestModel))
            subscribe(observable, AddMenuCallback(view))
        }
    }

    /**
     * Only these three names start a request; any other name, or null, matches no branch and does
     * nothing.
     */
    fun openNamedMenu(name: String?) {
        when (name) {
            "移动通讯录" -> {
                // 移动通讯录
                view.showLoading("正在加载...")
                val requestModel = RequestIsAuthModel()
                requestModel.id = UserDbModel.getUserId()
                val observable =
                    apiService.isAuth(ApiUtils.getRequestBody(requestModel))
                subscribe(observable, IsAuthCallback(view))
            }

            "苏康码" -> {
                // 苏康码
                view.showLoading("正在加载...")
                val requestModel = RequestSuKangModel()
                requestModel.name = UserDbModel.getUserName()
                requestModel.identity = UserDbModel.getUserIdentity()
                requestModel.phone = UserDbModel.getUserPhone()
                val observable =
                    apiService.getSuKangUrl(ApiUtils.getRequestBody(requestModel))
                subscribe(observable, SuKangCallback(view))
            }

            "服务热线" -> {
                // 服务热线
                view.showLoading("正在获取热线...")
                val requestModel = RequestEmptyParamModel()
                val observable =
                    apiService.queryAppDetail(ApiUtils.getRequestBody(requestModel))
                subscribe(observable, HotlineCallback(view))
            }
        }
    }

    /**
     * Always ends in exactly one callHotline call; an empty string is passed when the request
     * fails or has no result.
     */
    private inner class HotlineCallback(view: ServiceView) :
        BaseObserver<AppDetailResponseModel>(view) {
        override fun onSuccess(response: AppDetailResponseModel) {
            view.hideLoading()
            if (response.isOk) {
                response.result?.also {
                    // A null serviceHotline also becomes an empty string; the labelled return
                    // skips the fallback call below.
                    view.callHotline(it.serviceHotline ?: "")
                    return@onSuccess
                }
            }
            view.callHotline("")
        }

        override fun onError(msg: String?) {
            view.hideLoading()
            view.callHotline("")
            view.showMessage(msg)
        }
    }

    /**
     * An isAuth value of exactly 2 opens the office page with the enterprise and department ids
     * from the result; any other value shows a fixed message.
     */
    private inner class IsAuthCallback(view: ServiceView) :
        BaseObserver<IsAuthResponseModel>(view) {
        override fun onSuccess(response: IsAuthResponseModel) {
            view.hideLoading()
            if (response.isOk) {
                response.result?.apply {
                    if (isAuth == 2) {
                        view.openSmartOffice(enterpriseId, enterpriseName, departmentId)
                    } else {
                        view.showMessage("非企业认证用户!")
                    }
                    return@onSuccess
                }
            }
            // Reached when the response is not ok or result is null.
            view.showMessage(response.msg)
        }

        override fun onError(msg: String?) {
            view.hideLoading()
            view.showMessage(msg)
        }
    }

    /**
     * Opens the returned url as an H5 page through PageUtils.goH5 with the activity context.
     */
    private inner class SuKangCallback(view: ServiceView) :
        BaseObserver<SuKangResponseModel>(view) {
        override fun onSuccess(response: SuKangResponseModel) {
            view.hideLoading()
            if (response.isOk) {
                response.result?.also {
                    // A null or empty url falls through to showing the server message, as does a
                    // failed response.
                    if (!it.url.isNullOrEmpty()) {
                        val quickBean = QuickBean().let { bean ->
                            bean.pageUrl = it.url
                            bean
                        }
                        PageUtils.goH5(view.getActivityContext(), quickBean)
                        return@onSuccess
                    }
                }
            }
            view.showMessage(response.msg)
        }

        override fun onError(msg: String?) {
            view.hideLoading()
            view.showMessage(msg)
        }
    }

    private inner class AddMenuCallback(view: ServiceView) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(response: BaseActModel) {

        }

        override fun onError(msg: String?) {

        }
    }

    /**
     * Keeps the tapped item so it can be opened once the token check returns.
     */
    private inner class OpenServiceCallback(
        val item: MyServiceBean,
        view: ServiceView
    ) :
        BaseObserver<BaseActModel>(view) {
        override fun onSuccess(response: BaseActModel) {
            if (response.isOk) {
                view.hideLoading()
                view.openService(item)
            } else {
                view.showMessage(response.msg)
                view.hideLoading()
                // A rejected token check shows the server message and broadcasts that the token is
                // invalid instead of opening the item.
                view.sendTokenInvalidBroadcast()
            }
        }

        override fun onError(msg: String) {
            view.showMessage(msg)
            view.hideLoading()
        }
    }

    /**
     * Success shows a saved message, re-enables the confirm button and leaves edit mode; failure
     * or error shows the message and restores the confirm control so the user can retry.
     */
    private inner class SaveMenusCallback(view: ServiceView) :
        BaseObserver<BaseActModel>(view) {
        override fun onSuccess(response: BaseActModel) {
            if (response.isOk) {
                view.showMessage("已保存")
                view.enableConfirmEditButton()
                // Goes through setEditing so the view is switched out of edit mode too.
                setEditing(false)
            } else {
                view.showMessage(response.msg)
                view.restoreConfirmEdit()
            }
        }

        override fun onError(msg: String?) {
            view.showMessage(msg)
            view.restoreConfirmEdit()
        }
    }

    /**
     * 我的服务和菜单成功回调
     */
    private inner class MyAppsCallback(view: ServiceView) :
        BaseObserver<QueryMyAppResponseModel>(view) {
        /**
         * Maps each server entry field by field onto a saved-menu row; the server's own id becomes
         * menu_id.
         */
        override fun onSuccess(response: QueryMyAppResponseModel) {
            if (response.isOk) {
                // 转成数据库模型
                val myMenus = ArrayList<MyMenuDbModel>()
                val result = response.result
                if (!result.isNullOrEmpty()) {
                    result.forEach { model ->
                        myMenus.add(MyMenuDbModel().apply {
                            app_icon = model.iconUrl
                            app_name = model.name
                            app_url = model.webUrl
                            is_native = model.isNative
                            is_login = model.isLogin
                            hidden = model.hidden
                            menu_id = model.id
                            parent_id = model.parentId
                        })
                    }
                    // Delete then save replaces the whole table, so rows removed on the server do
                    // not linger.
                    LitePal.deleteAll(MyMenuDbModel::class.java)
                    LitePal.saveAll(myMenus)
                } else {
                    // An ok response with a null or empty result clears all saved menus.
                    LitePal.deleteAll(MyMenuDbModel::class.java)
                }
            }
            // Runs whether or not the response was ok; a failed response leaves the table
            // untouched and redraws from it.
            loadMenus()
        }

        override fun onError(msg: String) {
            loadMenus()
            view.showMessage(msg)
        }
    }

    private inner class TouristMenusCallback(view: ServiceView) :
        BaseObserver<TouristMenusResponseModel>(view) {
        /**
         * On an ok response the tourist rows of both tables are deleted before parsing, so an ok
         * response with a null or empty result leaves no tourist menus.
         */
        override fun onSuccess(response: TouristMenusResponseModel) {
            val oneMenus = ArrayList<LevelOneMenuDbModel>()
            val twoMenus = ArrayList<LevelTwoMenuDbModel>()
            if (response.isOk) {
                LitePal.deleteAll(
                    LevelOneMenuDbModel::class.java, "IS_TOURIST = ?",
                    "1"
                )
                LitePal.deleteAll(
                    LevelTwoMenuDbModel::class.java, "IS_TOURIST = ?",
                    "1"
                )
                // Each level-two row takes its parent's name as parent_name, which is the key
                // loadMenus uses to find children.
                response.result?.also {
                    if (it.isNotEmpty()) {
                        it.forEach { level1 ->
                            val level1Menu = LevelOneMenuDbModel().apply {
                                create_time = level1.createTime
                                hidden = level1.hidden
                                icon_url = level1.iconUrl
                                is_login = level1.isLogin
                                is_native = level1.isNative
                                menu_id = level1.id
                                name = level1.name
                                parent_id = level1.parentId
                                sort = level1.sort
                                type = level1.type
                                update_time = level1.updateTime
                                web_url = level1.webUrl
                                is_tourist = "1"
                            }
                            oneMenus.add(level1Menu)
                            val level2 = level1.children
                            if (!level2.isNullOrEmpty()) {
                                level2.forEach { level2Model ->
                                    twoMenus.add(LevelTwoMenuDbModel().apply {
                                        hidden = level2Model.hidden
                                        icon_url = level2Model.iconUrl
                                        is_login = level2Model.isLogin
                                        is_native = level2Model.isNative
                                        menu_id = level2Model.id
                                        name = level2Model.name
                                        parent_id = level2Model.parentId
                                        parent_name = level1.name
                                        sort = level2Model.sort
                                        type = level2Model.type
                                        update_time = level2Model.updateTime
                                        web_url = level2Model.webUrl
                                        is_tourist = "1"
                                    })
                                }
                            }
                        }
                    }
                }
                // Both lists are saved only after the loop, and only for ok responses; a failed
                // response keeps the old tourist rows.
                LitePal.saveAll(oneMenus)
                LitePal.saveAll(twoMenus)
            }
            // Redraws from the tables in every case.
            loadMenus()
        }

        /**
         * On error the list is redrawn from whatever is cached and no message is shown.
         */
        override fun onError(msg: String?) {
            loadMenus()
        }
    }
}
