/*
 * Loads a service menu screen's data and lets the user pin, unpin and save services. Server
 * replies are cached in LitePal tables, and a flat list is rebuilt from those tables. For a
 * logged-in user, loading runs queryMyApps, then the user menu query, then buildServiceList; for a
 * tourist, it runs the tourist menu query, then buildServiceList. Each callback in these chains
 * carries on after a failure as well, so the list is always rebuilt from whatever the local tables
 * hold. Clicks go through a token check or straight to PageUtils.menuClickGo, whose action strings
 * come back into handleAction.
 */
package com.zalvilix.petro.ui.service

import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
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
import com.zalvilix.petro.utils.SharedPrefUtil
import com.quick.jsbridge.bean.QuickBean
import org.litepal.LitePal

class ServicePresenter(baseView: ServiceView2) : BasePresenter<ServiceView2>(baseView) {
    /**
     * Decides whether add and remove clicks move entries between the pinned section and the
     * categories, or just open the service.
     */
    private var editMode = false
    /**
     * Rebuilt by buildServiceList in this order: search row, title row, pinned entries, add
     * marker, then each category followed by its children. setEditMode filters it and
     * saveMyServices reads the pinned entries from it.
     */
    val services = ArrayList<MyServiceBean>()

    fun isEditMode(): Boolean = editMode

    fun setEditMode(edit: Boolean) {
        editMode = edit
        if (editMode) {
            // On entering edit mode, drops category entries whose parent_id and name match a
            // pinned entry. Entries marked mine are never removed here, because the predicate
            // requires !isMine.
            services.removeAll { !it.isMine && containsMine(it) }
        }
        // The view is told only after the list has been filtered.
        view.setEditMode(editMode)
    }

    /**
     * Sends an empty-parameter token check first; LaunchServiceCallback opens the service only if
     * the reply is OK, and it hides the loading dialog on every outcome.
     */
    fun launchService(item: MyServiceBean) {
        view.showLoading("正在跳转...")
        subscribe(apiService.checkToken(ApiUtils.getRequestBody(RequestEmptyParamModel())), LaunchServiceCallback(item, view))
    }

    /**
     * Handles action strings handed back by PageUtils.menuClickGo. Each known action shows a
     * loading dialog and fires one request, and that request's callback hides the dialog; a null
     * or unknown action does nothing.
     */
    fun handleAction(action: String?) {
        when (action) {
            "移动通讯录" -> {
                view.showLoading("正在加载...")
                val model = RequestIsAuthModel()
                // The authorization check is keyed only by the stored user id.
                model.setId(UserDbModel.getUserId())
                subscribe(apiService.isAuth(ApiUtils.getRequestBody(model)), AuthCheckCallback(view))
            }

            "苏康码" -> {
                view.showLoading("正在加载...")
                val model = RequestSuKangModel()
                model.setName(UserDbModel.getUserName())
                // The code request carries the stored name, identity and phone, read at call time.
                model.setIdentity(UserDbModel.getUserIdentity())
                model.setPhone(UserDbModel.getUserPhone())
                subscribe(apiService.getSuKangUrl(ApiUtils.getRequestBody(model)), SuKangCallback(view))
            }

            "服务热线" -> {
                view.showLoading("正在获取热线...")
                // Loading text is shown until HotlineCallback hides it, whatever the reply.
                subscribe(apiService.queryAppDetail(ApiUtils.getRequestBody(RequestEmptyParamModel())), HotlineCallback(view))
            }
        }
    }

    /**
     * In edit mode, moves the entry at position into the pinned section; otherwise it opens that
     * entry. The item argument only guards against null, because the entry actually moved or
     * opened is read back from the view at position.
     */
    fun addMyService(item: MyServiceBean?, position: Int) {
        if (item == null) {
            return
        }
        val target = view.getItem(position)
        if (editMode) {
            // Caps the pinned section: with nine or more pinned entries already shown, only the
            // limit message appears and nothing moves.
            if (view.getMineCount() < 9) {
                // The entry is removed before the insert position is asked for, so that position
                // reflects the list without it.
                view.removeItem(position)
                var idle = view.getInsertPosition()
                if (idle == 0) {
                    // Index 2 is the first slot after the search row (0) and the title row (1) in
                    // buildServiceList's layout. For example, getInsertPosition returning 0 puts
                    // the entry at 2.
                    idle = 2
                }
                // Marked mine before insertion so later containsMine and removeMyService checks
                // treat it as pinned.
                target.isMine = true
                view.addItem(idle, target)
                view.refreshList()
            } else {
                view.showMessage("已超出上限")
            }
        } else {
            onServiceClick(target)
        }
    }

    /**
     * In edit mode, returns a pinned entry to its category; an unpinned entry does nothing there.
     * Outside edit mode, the entry is opened instead.
     */
    fun removeMyService(item: MyServiceBean?, position: Int) {
        if (item == null) {
            return
        }
        if (editMode) {
            if (item.isMine) {
                // isMineIdle is set by buildServiceList on the first four loaded pinned entries,
                // so those four cannot be unpinned here.
                if (item.isMineIdle) {
                    view.showMessage("首页默认服务不可编辑")
                } else {
                    view.removeItem(position)
                    // Looked up after removal. If findTitlePosition returns 0 or less, the entry
                    // is only removed from the view's list and keeps isMine true.
                    val index = view.findTitlePosition(item)
                    if (index > 0) {
                        item.isMine = false
                        view.addItem(index, item)
                    }
                    view.refreshList()
                }
            }
        } else {
            onServiceClick(item)
        }
    }

    /**
     * Services flagged "1" for login first need a login and then a token check through
     * launchService; all other services are recorded and opened directly.
     */
    private fun onServiceClick(item: MyServiceBean?) {
        if (item == null) {
            return
        }
        if ("1" == item.is_login) {
            // launchService runs only when isLoginWithJump returns true; otherwise nothing more
            // happens here.
            if (UserDbModel.isLoginWithJump(view.context)) {
                launchService(item)
            }
        } else {
            val dataBean = QuickBean()
            dataBean.pageUrl = item.web_url
            // The page receives the stored "userBean" JSON, or "{}" when none is stored.
            dataBean.baseJsonInfo = SharedPrefUtil.getString(view.context, "userBean", "{}")
            // Usage is sent before navigation; recordServiceUsage does nothing for a user who is
            // not logged in.
            recordServiceUsage(item)
            PageUtils.menuClickGo(view.context, item.is_login, item.is_native, item.name, dataBean) { action ->
                handleAction(
                    action
                )
            }
        }
    }

    /**
     * Fire-and-forget: UsageRecordCallback ignores both success and failure, so a failed record is
     * never shown to the user.
     */
    private fun recordServiceUsage(item: MyServiceBean) {
        if (UserDbModel.isLogin()) {
            val model = RequestAddDataModel()
            model.setParentServiceId(item.parent_id)
            model.setServiceId(item.menu_id)
            model.setMemberId(UserDbModel.getUserId())
            subscribe(apiService.addAppData(ApiUtils.getRequestBody(model)), UsageRecordCallback(view))
        }
    }

    /**
     * Entry point for loading; the login state picks which request chain ends in buildServiceList.
     */
    fun loadServices() {
        if (UserDbModel.isLogin()) {
            fetchMyApps()
        } else {
            fetchTouristMenus()
        }
    }

    /**
     * First step of the logged-in chain; MyAppsCallback refreshes the pinned cache, then calls
     * fetchUserMenus.
     */
    private fun fetchMyApps() {
        val model = RequestMyAppModel()
        model.setMemberId(UserDbModel.getUserId())
        subscribe(apiService.queryMyApps(ApiUtils.getRequestBody(model)), MyAppsCallback(view))
    }

    private fun fetchUserMenus() {
        // The user id goes out as the single parameter "id"; UserMenusCallback stores the reply as
        // non-tourist rows.
        subscribe(apiService.queryTouristMenusForMore(ApiUtils.getRequestBodyByParam("id", UserDbModel.getUserId())), UserMenusCallback(view))
    }

    /**
     * Rebuilds services entirely from the LitePal tables without any network call. It clears the
     * list first, so repeated calls never duplicate rows.
     */
    private fun buildServiceList() {
        services.clear()
        val add = MyServiceBean()
        add.setSearch(true)
        // The search row sits at index 0 and the title row at index 1, which is why addMyService
        // falls back to index 2.
        services.add(add)
        val mine = MyServiceBean()
        mine.setTitle(true)
        mine.setName("我的服务")
        services.add(mine)
        val loggedIn = UserDbModel.isLogin()
        // Tourists get no pinned entries, only the add marker and tourist categories.
        if (loggedIn) {
            val myMenus = LitePal.findAll(MyMenuDbModel::class.java)
            if (!myMenus.isNullOrEmpty()) {
                for (index in myMenus.indices) {
                    val menu = myMenus[index]
                    val bean = MyServiceBean()
                    bean.convert(menu)
                    // the first four entries are the fixed home-page services
                    bean.setMineIdle(index <= 3)
                    services.add(bean)
                }
            }
        }
        // The add marker follows the pinned entries even when there are none.
        val addBean = MyServiceBean()
        addBean.setAdd(true)
        services.add(addBean)
        if (loggedIn) {
            // Logged-in users see the IS_TOURIST "0" rows written by UserMenusCallback.
            val parents = LitePal.where("IS_TOURIST = ?", "0").find(LevelOneMenuDbModel::class.java)
            for (parent in parents) {
                val parentBean = MyServiceBean()
                parentBean.convert(parent)
                services.add(parentBean)
                // Children are matched by parent name and the same tourist flag; both callbacks
                // set parent_name to the parent's name when saving.
                val children = LitePal.where(
                    "PARENT_NAME = ? and IS_TOURIST = ?",
                    parent.name,
                    parent.is_tourist
                ).find(LevelTwoMenuDbModel::class.java)
                if (!children.isNullOrEmpty()) {
                    for (child in children) {
                        val childBean = MyServiceBean()
                        childBean.convert(child)
                        // Only the logged-in branch copies the parent's name onto each child bean.
                        childBean.setParent_name(parentBean.name)
                        services.add(childBean)
                    }
                }
                // A separator row follows each category, but only in the logged-in list.
                val line = MyServiceBean()
                line.setLine(true)
                services.add(line)
            }
        } else {
            // Tourists see the IS_TOURIST "1" rows written by TouristMenusCallback.
            val parents = LitePal.where("IS_TOURIST = ?", "1").find(LevelOneMenuDbModel::class.java)
            for (parent in parents) {
                val parentBean = MyServiceBean()
                parentBean.convert(parent)
                services.add(parentBean)
                val children = LitePal.where(
                    "PARENT_NAME = ? and IS_TOURIST = ?",
                    parent.name,
                    parent.is_tourist
                ).find(LevelTwoMenuDbModel::class.java)
                if (!children.isNullOrEmpty()) {
                    for (child in children) {
                        val childBean = MyServiceBean()
                        childBean.convert(child)
                        services.add(childBean)
                    }
                }
            }
        }
        // The view is refreshed once, after the whole list is built.
        view.refreshList()
    }

    private fun fetchTouristMenus() {
        // Only step of the tourist chain before the list is rebuilt.
        subscribe(
            apiService.queryTouristMenus(ApiUtils.getRequestBody(RequestEmptyParamModel())),
            TouristMenusCallback(view)
        )
    }

    /**
     * Refreshes the pinned cache and then calls loadServices, which for a logged-in user queries
     * the pinned apps again before the menus.
     */
    fun syncMyApps() {
        val model = RequestMyAppModel()
        model.setMemberId(UserDbModel.getUserId())
        subscribe(apiService.queryMyApps(ApiUtils.getRequestBody(model)), SyncMyAppsCallback(view))
    }

    /**
     * Matches on parent_id and name, not menu_id, so two entries with the same name under the same
     * parent count as one service.
     */
    private fun containsMine(item: MyServiceBean): Boolean {
        return services.any { service ->
            service.isMine && service.parent_id == item.parent_id && service.name == item.name
        }
    }

    /**
     * Sends the pinned entries' menu_ids, in list order, as one comma-joined string; with no
     * pinned entries, no request is sent.
     */
    fun saveMyServices() {
        val mine = services.filter { it.isMine }
        if (mine.isEmpty()) {
            return
        }
        val model = RequestUpdateMyAppModel()
        model.setMemberId(UserDbModel.getUserId())
        var ids = ""
        for (bean in mine) {
            ids += bean.menu_id + ","
        }
        // drop the trailing separator
        val lastComma = ids.lastIndexOf(",")
        // For example, ids 12 and 7 build "12,7," and are cut to "12,7". A comma is always found
        // because mine is not empty here.
        ids = ids.substring(0, lastComma)
        model.setAppServeId(ids)
        // The same pinned list is handed to the callback, which writes it into the local cache on
        // success.
        subscribe(apiService.insertOrUpdateMyApp(ApiUtils.getRequestBody(model)), SaveMyServicesCallback(mine, view))
    }

    /**
     * Leaves edit mode without saving and reloads, so the list is rebuilt from the server and the
     * tables, and moves made only in the view are not kept.
     */
    fun endEditing() {
        setEditMode(false)
        loadServices()
    }

    /**
     * Handles the token check started by launchService for a service that needs login.
     */
    private inner class LaunchServiceCallback(
        private val item: MyServiceBean,
        baseView: ServiceView2
    ) : BaseObserver<BaseActModel>(baseView) {
        override fun onSuccess(response: BaseActModel) {
            if (response.isOk) {
                view.hideLoading()
                val dataBean = QuickBean()
                dataBean.pageUrl = item.web_url
                dataBean.baseJsonInfo = SharedPrefUtil.getString(view.context, "userBean", "{}")
                // Opens the page with the same setup as onServiceClick's direct path.
                PageUtils.menuClickGo(view.context, item.is_login, item.is_native, item.name, dataBean) { action ->
                    handleAction(
                        action
                    )
                }
            } else {
                view.showMessage(response.msg)
                view.hideLoading()
                // A non-OK token reply sends "action_token_invalid" through LocalBroadcastManager,
                // so only receivers in this process registered for that action get it.
                val intent = Intent("action_token_invalid")
                LocalBroadcastManager.getInstance(view.context).sendBroadcast(intent)
            }
        }

        /**
         * A network failure shows the message but sends no token broadcast.
         */
        override fun onFailure(errorMessage: String) {
            view.showMessage(errorMessage)
            view.hideLoading()
        }
    }

    /**
     * Not an inner class, so it cannot touch presenter state; both handlers are empty.
     */
    private class UsageRecordCallback(baseView: ServiceView2) : BaseObserver<BaseActModel>(baseView) {
        override fun onSuccess(response: BaseActModel) {
        }

        override fun onFailure(errorMessage: String) {
        }
    }

    /**
     * Only isAuth 2 opens the enterprise view; any other value shows the non-enterprise message. A
     * null result or non-OK reply shows the server's msg. A failure hides the loading dialog and
     * shows its message.
     */
    private inner class AuthCheckCallback(baseView: ServiceView2) : BaseObserver<IsAuthResponseModel>(baseView) {
        override fun onSuccess(response: IsAuthResponseModel) {
            view.hideLoading()
            if (response.isOk) {
                val result = response.result
                if (result != null) {
                    if (result.isAuth == 2) {
                        view.openSmartOffice(result.enterpriseId, result.enterpriseName, result.departmentId)
                    } else {
                        view.showMessage("非企业认证用户!")
                    }
                    return
                }
            }
            view.showMessage(response.msg)
        }

        override fun onFailure(errorMessage: String) {
            view.hideLoading()
            view.showMessage(errorMessage)
        }
    }

    private inner class SuKangCallback(baseView: ServiceView2) : BaseObserver<SuKangResponseModel>(baseView) {
        /**
         * Opens the returned url as an H5 page. An OK reply with a null result or an empty url
         * falls through to the server's msg.
         */
        override fun onSuccess(response: SuKangResponseModel) {
            view.hideLoading()
            if (response.isOk) {
                val result = response.result
                if (result != null && !TextUtils.isEmpty(result.url)) {
                    val dataBean = QuickBean()
                    dataBean.pageUrl = result.url
                    PageUtils.goH5(view.context, dataBean)
                    return
                }
            }
            view.showMessage(response.msg)
        }

        override fun onFailure(errorMessage: String) {
            view.hideLoading()
            view.showMessage(errorMessage)
        }
    }

    private inner class HotlineCallback(baseView: ServiceView2) : BaseObserver<AppDetailResponseModel>(baseView) {
        /**
         * showHotline is called exactly once per reply, with "" whenever no hotline is available,
         * including a null serviceHotline.
         */
        override fun onSuccess(response: AppDetailResponseModel) {
            view.hideLoading()
            if (response.isOk) {
                val result = response.result
                if (result != null) {
                    val hotline = result.serviceHotline
                    view.showHotline(hotline ?: "")
                    return
                }
            }
            view.showHotline("")
        }

        /**
         * On failure, the hotline is cleared and the error message is shown as well.
         */
        override fun onFailure(errorMessage: String) {
            view.hideLoading()
            view.showHotline("")
            view.showMessage(errorMessage)
        }
    }

    private inner class MyAppsCallback(baseView: ServiceView2) : BaseObserver<QueryMyAppResponseModel>(baseView) {
        /**
         * An OK reply replaces the whole pinned cache, and an empty result just clears it; a
         * non-OK reply leaves the cache unchanged.
         */
        override fun onSuccess(response: QueryMyAppResponseModel) {
            if (response.isOk) {
                val menus = ArrayList<MyMenuDbModel>()
                val result = response.result
                if (!result.isNullOrEmpty()) {
                    for (datum in result) {
                        val menu = MyMenuDbModel()
                        menu.setApp_icon(datum.iconUrl)
                        menu.setApp_name(datum.name)
                        menu.setApp_url(datum.webUrl)
                        menu.setHidden(datum.hidden)
                        menu.setIs_login(datum.isLogin)
                        menu.setIs_native(datum.isNative)
                        menu.setMenu_id(datum.id)
                        menu.setParent_id(datum.parentId)
                        menus.add(menu)
                    }
                    // Rows are deleted only after the new list is fully built from the reply.
                    LitePal.deleteAll(MyMenuDbModel::class.java)
                    LitePal.saveAll(menus)
                } else {
                    LitePal.deleteAll(MyMenuDbModel::class.java)
                }
            }
            // Always continues to the menu query, so a failed or non-OK pinned query still ends in
            // buildServiceList.
            fetchUserMenus()
        }

        override fun onFailure(errorMessage: String) {
            fetchUserMenus()
        }
    }

    private inner class SaveMyServicesCallback(
        private val items: List<MyServiceBean>,
        baseView: ServiceView2
    ) : BaseObserver<BaseActModel>(baseView) {
        override fun onSuccess(response: BaseActModel) {
            // The confirm button is re-enabled for every reply and for failures.
            view.enableConfirmButton()
            if (response.isOk) {
                view.showMessage("已保存")
                // Leaves edit mode before rewriting the cache; setEditMode(false) does not filter
                // the list.
                setEditMode(false)
                val menus = ArrayList<MyMenuDbModel>()
                for (item in items) {
                    val menu = MyMenuDbModel()
                    menu.setApp_icon(item.icon_url)
                    menu.setApp_name(item.name)
                    menu.setApp_url(item.web_url)
                    menu.setIs_native(item.is_native)
                    menu.setIs_login(item.is_login)
                    menu.setHidden(item.hidden)
                    menu.setMenu_id(item.menu_id)
                    menu.setParent_id(item.parent_id)
                    menus.add(menu)
                }
                // Replaces the pinned cache with the saved entries, then loadServices reloads from
                // the server for a logged-in user.
                LitePal.deleteAll(MyMenuDbModel::class.java)
                LitePal.saveAll(menus)
                loadServices()
            } else {
                view.showMessage(response.msg)
            }
        }

        override fun onFailure(errorMessage: String) {
            view.showMessage(errorMessage)
            view.enableConfirmButton()
        }
    }

    private inner class SyncMyAppsCallback(baseView: ServiceView2) : BaseObserver<QueryMyAppResponseModel>(baseView) {
        /**
         * Applies the same cache rules as MyAppsCallback but then calls loadServices; a failure
         * also reloads and shows the message.
         */
        override fun onSuccess(response: QueryMyAppResponseModel) {
            if (response.isOk) {
                val menus = ArrayList<MyMenuDbModel>()
                val result = response.result
                if (!result.isNullOrEmpty()) {
                    for (datum in result) {
                        val menu = MyMenuDbModel()
                        menu.setApp_icon(datum.iconUrl)
                        menu.setApp_name(datum.name)
                        menu.setApp_url(datum.webUrl)
                        menu.setIs_native(datum.isNative)
                        menu.setIs_login(datum.isLogin)
                        menu.setHidden(datum.hidden)
                        menu.setMenu_id(datum.id)
                        menu.setParent_id(datum.parentId)
                        menus.add(menu)
                    }
                    LitePal.deleteAll(MyMenuDbModel::class.java)
                    LitePal.saveAll(menus)
                } else {
                    LitePal.deleteAll(MyMenuDbModel::class.java)
                }
            }
            loadServices()
        }

        override fun onFailure(errorMessage: String) {
            loadServices()
            view.showMessage(errorMessage)
        }
    }

    private inner class TouristMenusCallback(baseView: ServiceView2) : BaseObserver<TouristMenusResponseModel>(baseView) {
        /**
         * An OK reply deletes only tourist rows (IS_TOURIST "1"), so logged-in rows survive. An
         * empty result leaves the tourist tables empty, and a non-OK reply keeps the cache.
         */
        override fun onSuccess(response: TouristMenusResponseModel) {
            val parents = ArrayList<LevelOneMenuDbModel>()
            val children = ArrayList<LevelTwoMenuDbModel>()
            if (response.isOk) {
                LitePal.deleteAll(LevelOneMenuDbModel::class.java, "IS_TOURIST = ?", "1")
                LitePal.deleteAll(LevelTwoMenuDbModel::class.java, "IS_TOURIST = ?", "1")
                val result = response.result
                if (!result.isNullOrEmpty()) {
                    for (datum in result) {
                        val parent = LevelOneMenuDbModel()
                        parent.setCreate_time(datum.createTime)
                        parent.setHidden(datum.hidden)
                        parent.setIcon_url(datum.iconUrl)
                        parent.setIs_login(datum.isLogin)
                        parent.setIs_native(datum.isNative)
                        parent.setMenu_id(datum.id)
                        parent.setName(datum.name)
                        parent.setParent_id(datum.parentId)
                        parent.setSort(datum.sort)
                        parent.setType(datum.type)
                        parent.setUpdate_time(datum.updateTime)
                        parent.setWeb_url(datum.webUrl)
                        parent.setIs_tourist("1")
                        parents.add(parent)
                        val menuChildren = datum.children
                        if (!menuChildren.isNullOrEmpty()) {
                            for (child in menuChildren) {
                                val childMenu = LevelTwoMenuDbModel()
                                childMenu.setHidden(child.hidden)
                                childMenu.setIcon_url(child.iconUrl)
                                childMenu.setIs_login(child.isLogin)
                                childMenu.setIs_native(child.isNative)
                                childMenu.setMenu_id(child.id)
                                childMenu.setName(child.name)
                                childMenu.setParent_id(child.parentId)
                                // parent_name is the parent's name, the key buildServiceList uses
                                // to find these children.
                                childMenu.setParent_name(datum.name)
                                childMenu.setSort(child.sort)
                                childMenu.setType(child.type)
                                childMenu.setUpdate_time(child.updateTime)
                                childMenu.setWeb_url(child.webUrl)
                                childMenu.setIs_tourist("1")
                                children.add(childMenu)
                            }
                        }
                    }
                }
                LitePal.saveAll(parents)
                LitePal.saveAll(children)
            }
            // Runs for every reply, so the list is rebuilt even from an unchanged cache.
            buildServiceList()
        }

        override fun onFailure(errorMessage: String) {
            buildServiceList()
        }
    }

    private inner class UserMenusCallback(baseView: ServiceView2) : BaseObserver<TouristMenusResponseModel>(baseView) {
        /**
         * Only a non-empty OK result deletes rows, and it deletes all level-one and level-two
         * rows, including tourist rows, before storing "0" rows. An empty or non-OK reply keeps
         * the cache.
         */
        override fun onSuccess(response: TouristMenusResponseModel) {
            if (response.isOk) {
                val result = response.result
                val parents = ArrayList<LevelOneMenuDbModel>()
                val children = ArrayList<LevelTwoMenuDbModel>()
                if (!result.isNullOrEmpty()) {
                    LitePal.deleteAll(LevelOneMenuDbModel::class.java)
                    LitePal.deleteAll(LevelTwoMenuDbModel::class.java)
                    for (datum in result) {
                        val parent = LevelOneMenuDbModel()
                        parent.setCreate_time(datum.createTime)
                        parent.setHidden(datum.hidden)
                        parent.setIcon_url(datum.iconUrl)
                        parent.setIs_login(datum.isLogin)
                        parent.setIs_native(datum.isNative)
                        parent.setMenu_id(datum.id)
                        parent.setName(datum.name)
                        parent.setParent_id(datum.parentId)
                        parent.setSort(datum.sort)
                        parent.setType(datum.type)
                        parent.setUpdate_time(datum.updateTime)
                        parent.setWeb_url(datum.webUrl)
                        parent.setIs_tourist("0")
                        parents.add(parent)
                        val menuChildren = datum.children
                        if (!menuChildren.isNullOrEmpty()) {
                            // some child menus are only shown to users whose auth code grants them
                            val authCode = UserDbModel.getAuthCode() ?: ""
                            for (child in menuChildren) {
                                // Gating uses substring matches. For example, authCode
                                // "park,score" keeps 审核 and 记分管理 but drops 黑名单管理, while any code
                                // containing "admin" keeps all three.
                                if (child.name == "黑名单管理" &&
                                    !(authCode.contains("admin") || authCode.contains("black"))
                                ) {
                                    continue
                                }
                                if (child.name == "审核" && !(authCode.contains("admin") ||
                                            authCode.contains("park") ||
                                            authCode.contains("enterprise") ||
                                            authCode.contains("resumption"))
                                ) {
                                    continue
                                }
                                if (child.name == "记分管理" && !(authCode.contains("admin") || authCode.contains("score"))) {
                                    continue
                                }
                                val childMenu = LevelTwoMenuDbModel()
                                childMenu.setHidden(child.hidden)
                                childMenu.setIcon_url(child.iconUrl)
                                childMenu.setIs_login(child.isLogin)
                                childMenu.setIs_native(child.isNative)
                                childMenu.setMenu_id(child.id)
                                childMenu.setName(child.name)
                                childMenu.setParent_id(child.parentId)
                                childMenu.setParent_name(datum.name)
                                childMenu.setSort(child.sort)
                                childMenu.setType(child.type)
                                childMenu.setUpdate_time(child.updateTime)
                                childMenu.setWeb_url(child.webUrl)
                                childMenu.setIs_tourist("0")
                                children.add(childMenu)
                            }
                        }
                    }
                }
                // Saved even when the result was empty; the lists are then empty and nothing was
                // deleted.
                LitePal.saveAll(parents)
                LitePal.saveAll(children)
            }
            buildServiceList()
        }

        override fun onFailure(errorMessage: String) {
            // A failure still rebuilds the list from the cached rows.
            buildServiceList()
        }
    }
}
