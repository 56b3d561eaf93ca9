/*
 * Backs the search screen in two ways. First, it runs a debounced LitePal query on menu names
 * filtered by a tourist flag. Second, it opens a tapped menu either directly or after a server
 * token check. When PageUtils reports certain menu labels back through handleMenuAction, it makes
 * one of three server requests, and each callback class routes the answer back to the view. The
 * main-thread handler and searchRunnable are shared state, and detachView cancels any search still
 * pending.
 */
package com.zalvilix.petro.ui.searchservice

import android.os.Handler
import android.os.Looper
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.AppDetailResponseModel
import com.zalvilix.petro.repmodels.BaseActModel
import com.zalvilix.petro.repmodels.IsAuthResponseModel
import com.zalvilix.petro.repmodels.SuKangResponseModel
import com.zalvilix.petro.reqmodels.RequestAddDataModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.reqmodels.RequestIsAuthModel
import com.zalvilix.petro.reqmodels.RequestSuKangModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.PageUtils
import com.zalvilix.petro.utils.SharedPrefUtil
import com.quick.jsbridge.bean.QuickBean
import org.litepal.LitePal
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class SearchServicePresenter(baseView: SearchServiceView) :
    BasePresenter<SearchServiceView>(baseView) {
    private val handler: Handler
    private val searchRunnable: Runnable
    private val touristFlag: String

    init {
        // Fixed once per presenter, so logging in or out while the screen is open does not change
        // which rows match.
        touristFlag = if (UserDbModel.isLogin()) "0" else "1"
        handler = Handler(Looper.getMainLooper())
        // Runs on the main looper, so the database query runs on the UI thread. An empty keyword
        // skips the query and shows an empty list, which clears the grid.
        searchRunnable = Runnable {
            val keyword: String = baseView.getKeyword()
            val length = keyword.length
            var models: List<LevelTwoMenuDbModel>? = null
            if (length > 0) {
                // The keyword is wrapped as "%keyword%": "pay" matches any name containing "pay".
                // A % or _ typed by the user acts as a LIKE wildcard.
                models = LitePal
                    .where(
                        "NAME like ? and IS_TOURIST = ?", "%$keyword%", touristFlag
                    )
                    .find(
                        LevelTwoMenuDbModel::class.java
                    )
            }
            if (models == null || models.isEmpty()) {
                baseView.showSearchResult(ArrayList<LevelTwoMenuDbModel>())
            } else {
                baseView.showSearchResult(models)
            }
        }
    }

    /**
     * Removing first keeps at most one search pending. Typing "abc" quickly queries once, 500 ms
     * after the "c".
     */
    fun search() {
        handler.removeCallbacks(searchRunnable)
        handler.postDelayed(searchRunnable, 500)
    }

    fun onMenuClick(menuModel: LevelTwoMenuDbModel?) {
        if (menuModel == null) {
            return
        }
        // Login-required menus open only after isLoginWithJump returns true and the server token
        // check succeeds; this branch does not record the click.
        if ("1" == menuModel.is_login) {
            //需登录
            if (UserDbModel.isLoginWithJump(view.getContext())) {
                jumpToMenu(menuModel)
            }
        } else {
            //不需登录
            val quickBean = QuickBean()
            quickBean.pageUrl = menuModel.web_url
            // The stored "userBean" JSON goes to the page, or "{}" if none is saved.
            quickBean.baseJsonInfo =
                SharedPrefUtil.getString(view.getContext(), "userBean", "{}")

            //记录有效点击
            addRecord(menuModel)

            //不需要验证token,则直接进入
            PageUtils.menuClickGo(
                view.getContext(),
                menuModel.is_login,
                menuModel.is_native,
                menuModel.name,
                quickBean
            ) { s -> handleMenuAction(s) }
        }
    }

    /**
     * Sends parent id, menu id and user id. It does nothing for users who are not logged in, and
     * AddRecordCallback ignores both outcomes.
     */
    fun addRecord(menuModel: LevelTwoMenuDbModel) {
        if (!UserDbModel.isLogin()) {
            return
        }
        val addDataModel = RequestAddDataModel()
        addDataModel.setParentServiceId(menuModel.parent_id)
        addDataModel.setServiceId(menuModel.menu_id)
        addDataModel.setMemberId(UserDbModel.getUserId())
        subscribe(
            apiService.addAppData(
                ApiUtils.getRequestBody(
                    addDataModel
                )
            ), AddRecordCallback(
                view
            )
        )
    }

    class AddRecordCallback(view: SearchServiceView?) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(baseActModel: BaseActModel?) {}
        override fun onFailure(msg: String?) {}
    }

    /**
     * A label matching none of the three branches does nothing. Each branch shows a loading
     * indicator that its callback hides on success and on failure.
     */
    fun handleMenuAction(s: String?) {
        when (s) {
            "服务热线" -> {
                //获取APP服务热线
                view.showLoading("正在获取热线...")
                subscribe(
                    apiService.queryAppDetail(
                        ApiUtils.getRequestBody(
                            RequestEmptyParamModel()
                        )
                    ),
                    AppDetailCallback(this, view)
                )
            }
            "移动通讯录" -> {
                view.showLoading("正在加载...")
                val isAuthModel = RequestIsAuthModel()
                isAuthModel.setId(UserDbModel.getUserId())
                subscribe(
                    apiService.isAuth(
                        ApiUtils.getRequestBody(
                            isAuthModel
                        )
                    ),
                    IsAuthCallback(this, view)
                )
            }
            "苏康码" -> {
                view.showLoading("正在加载...")
                val suKangModel = RequestSuKangModel()
                suKangModel.setName(UserDbModel.getUserName())
                suKangModel.setIdentity(UserDbModel.getUserIdentity())
                suKangModel.setPhone(UserDbModel.getUserPhone())
                subscribe(
                    apiService.getSuKangUrl(
                        ApiUtils.getRequestBody(
                            suKangModel
                        )
                    ),
                    SuKangCallback(
                        this,
                        view
                    )
                )
            }
        }
    }

    class SuKangCallback(
        private val presenter: SearchServicePresenter,
        view: SearchServiceView?
    ) : BaseObserver<SuKangResponseModel>(view) {
        override fun onSuccess(suKangResponseModel: SuKangResponseModel) {
            presenter.view.hideLoading()
            // A page opens only if the response is ok, has a result, and has a non-empty url;
            // otherwise the server message is shown.
            if (suKangResponseModel.isOk && suKangResponseModel.result != null && !suKangResponseModel.result!!.url.isNullOrEmpty()
            ) {
                val quickBean = QuickBean()
                quickBean.pageUrl = suKangResponseModel.result!!.url
                PageUtils.goH5(presenter.view.getContext(), quickBean)
            } else {
                presenter.view.showToast(suKangResponseModel.msg)
            }
        }

        override fun onFailure(msg: String) {
            presenter.view.hideLoading()
            presenter.view.showToast(msg)
        }
    }

    /**
     * Only a token check is sent; the menu itself is held by MenuClickCallback until the answer
     * arrives.
     */
    fun jumpToMenu(model: LevelTwoMenuDbModel) {
        view.showLoading("正在跳转...")
        subscribe(
            apiService.checkToken(
                ApiUtils.getRequestBody(
                    RequestEmptyParamModel()
                )
            ),
            MenuClickCallback(
                this,
                model,
                view
            )
        )
    }

    class MenuClickCallback(
        private val presenter: SearchServicePresenter,
        private val model: LevelTwoMenuDbModel,
        view: SearchServiceView?
    ) : BaseObserver<BaseActModel>(view) {
        override fun onSuccess(actModel: BaseActModel) {
            // On success the page opens exactly as in the direct branch of onMenuClick, with
            // handleMenuAction as the callback.
            if (actModel.isOk) {
                presenter.view.hideLoading()
                val userBean = QuickBean()
                userBean.pageUrl = model.web_url
                userBean.baseJsonInfo = SharedPrefUtil.getString(
                    presenter.view.getContext(),
                    "userBean",
                    "{}"
                )
                PageUtils.menuClickGo(
                    presenter.view.getContext(),
                    model.is_login,
                    model.is_native,
                    model.name,
                    userBean
                ) { s -> presenter.handleMenuAction(s) }
            } else {
                presenter.view.showToast(actModel.msg)
                presenter.view.hideLoading()

                //通知token失效
                val intent = Intent("action_token_invalid")
                // Sends a local "action_token_invalid" broadcast. The !! throws if the view's
                // context is null.
                LocalBroadcastManager.getInstance(presenter.view.getContext()!!).sendBroadcast(intent)
            }
        }

        override fun onFailure(msg: String) {
            presenter.view.showToast(msg)
            presenter.view.hideLoading()
        }

    }

    class IsAuthCallback(
        private val presenter: SearchServicePresenter,
        view: SearchServiceView?
    ) : BaseObserver<IsAuthResponseModel>(view) {
        override fun onSuccess(entity: IsAuthResponseModel) {
            presenter.view.hideLoading()
            if (entity.isOk && entity.result != null) {
                // Only an isAuth value of 2 opens the smart-office screen; any other value shows a
                // toast.
                if (entity.result!!.isAuth == 2) {
                    presenter.view.navigateToSmartOffice(
                        entity.result!!.enterpriseId,
                        entity.result!!.enterpriseName,
                        entity.result!!.departmentId
                    )
                } else {
                    presenter.view.showToast("非企业认证用户!")
                }
            } else {
                presenter.view.showToast(entity.msg)
            }
        }

        /**
         * The loading indicator is cleared and the failure message is shown.
         */
        override fun onFailure(msg: String) {
            presenter.view.hideLoading()
            presenter.view.showToast(msg)
        }

    }

    class AppDetailCallback(
        private val presenter: SearchServicePresenter,
        view: SearchServiceView?
    ) : BaseObserver<AppDetailResponseModel>(view) {
        override fun onSuccess(appDetailResponseModel: AppDetailResponseModel) {
            presenter.view.hideLoading()
            if (appDetailResponseModel.isOk && appDetailResponseModel.result != null) {
                // A missing hotline becomes "", which makes the activity show a toast instead of
                // the call dialog.
                presenter.view.callHotline(appDetailResponseModel.result!!.serviceHotline ?: "")
            } else {
                presenter.view.callHotline("")
            }
        }

        override fun onFailure(msg: String) {
            presenter.view.hideLoading()
            // On failure the empty-phone toast from callHotline is shown, followed by the failure
            // message.
            presenter.view.callHotline("")
            presenter.view.showToast(msg)
        }
    }

    override fun detachView() {
        // The pending search is cancelled before detaching so the runnable cannot call into a
        // detached view.
        handler.removeCallbacks(searchRunnable)
        super.detachView()
    }
}
