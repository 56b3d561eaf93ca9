/*
 * Shows the service screen in one of two layouts: a five-column menu grid inside a pull-to-refresh
 * layout, or a scroll view of fixed declaration tiles. It swaps between them by visibility when
 * the presenter calls showServiceGrid or showDeclarationTiles. The MyServicePresenter created here
 * does the loading: checkAuth runs on the first data load and on each refresh, and the menus come
 * back through showMenus. Menu taps that need login go to the presenter and return through
 * showServiceJump. Other menu taps and the first four tiles are recorded with the presenter and
 * opened through PageUtils.menuClickGo, whose result goes back to onMenuClick.
 */
package com.zalvilix.petro.fragservice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvilix.petro.base.BaseFragment
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.bean.MyServiceBean
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.madapter.MyServiceAdapter2
import com.zalvilix.petro.ui.car.MyCarListActivity
import com.zalvilix.petro.ui.main.MainActivity
import com.zalvilix.petro.ui.searchservice.SearchServiceActivity
import com.zalvilix.petro.ui.smartoffice.SmartOfficeActivity
import com.zalvilix.petro.utils.NoDoubleChildClickListener
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.PageUtils
import com.zalvilix.petro.utils.SharedPrefUtil
import com.zalvilix.petro.widget.CallPhoneDialog
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.bean.QuickBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout as f
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as g

class ServiceFragment : BaseFragment<BasePresenter<*>>(), MyServiceView {
    /**
     * Assigned only in initRecyclerView during initView, so a showMenus call or click arriving
     * before that would hit an uninitialized lateinit.
     */
    private lateinit var mAdapter: MyServiceAdapter2
    /**
     * The presenter is built as MyServicePresenter, which is what lets every later cast of
     * presenter to that type succeed.
     */
    override fun createPresenter(): BasePresenter<*> {
        return newServicePresenter()
    }

    fun newServicePresenter(): MyServicePresenter {
        return MyServicePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_service3
    }

    /**
     * Pull-to-refresh simply reruns checkAuth, and the spinner is stopped later in showMenus
     * through finishRefresh.
     */
    private fun onRefreshTriggered(it: f) {
        (presenter as MyServicePresenter).checkAuth()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val refreshLayout: SmartRefreshLayout = requireView().findViewById(R.id.smartRefreshLayout)
        refreshLayout.setOnRefreshListener(g { onRefreshTriggered(it) }) //刷新

        needsLoginReceiver = true


        initRecyclerView()

        // This search background sits outside the list and opens the same search screen as the
        // search row handled in the child click listener.
        requireView().findViewById<View>(R.id.viewSearchBg).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                val searchIntent = Intent(context, SearchServiceActivity::class.java)
                startActivity(searchIntent)
            }
        })
    }

    private fun initRecyclerView() {
        // The span count here and the 5 returned by getSpanSize for full-width rows must match, or
        // those rows stop filling a whole line.
        val layoutManager = GridLayoutManager(context, 5)
        val rv = requireView().findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = layoutManager

        // The cast throws if the list is ever given an animator other than DefaultItemAnimator.
        val itemAnimator = rv.itemAnimator
        (itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
            false //RecyclerView的局部刷新不想要动画可以这样设置
        rv.itemAnimator!!.changeDuration = 0

        mAdapter = MyServiceAdapter2()
        mAdapter.setQuitMode(false)
        // The grid has 5 columns. Title, add, line and search rows take a whole row and every
        // other type takes one cell. For example, a header followed by 7 menu items lays out as 1
        // row, then 5 items, then 2.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = mAdapter.getItemViewType(position)
                return if (
                    viewType == MyServiceBean.TYPE_TITLE ||
                    viewType == MyServiceBean.TYPE_ADD ||
                    viewType == MyServiceBean.TYPE_LINE ||
                    viewType == MyServiceBean.TYPE_SEARCH
                ) {
                    5 //占满一整行
                } else {
                    1 //一行显示5个菜单
                }
            }
        }
        // Registering this id is what lets the child click listener below receive taps on the
        // search bar inside search rows.
        mAdapter.addChildClickViewIds(R.id.viewSearchBg)
        mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val serviceBean = mAdapter.getItem(position)
                val itemViewType = adapter1.getItemViewType(position)
                // Only menu items respond to taps. Items with is_login "1" jump only when
                // isLoginWithJump returns true, and only through the presenter. All others are
                // recorded and then opened directly.
                when (itemViewType) {
                    // is_login is compared as the string "1", and any other value, including null,
                    // takes the else branch.
                    MyServiceBean.TYPE_MENU -> if (serviceBean.is_login == "1") {
                        // When isLoginWithJump returns false the tap is dropped here and nothing
                        // is recorded.
                        val isLoginValid = UserDbModel.isLoginWithJump(context)
                        if (isLoginValid) {
                            (presenter as MyServicePresenter).jumpToService(serviceBean)
                        }
                    } else {
                        // The target page gets the menu's web URL and the saved user JSON, or "{}"
                        // when no user is stored.
                        val extraData = QuickBean()
                        extraData.pageUrl = serviceBean.web_url
                        extraData.baseJsonInfo = SharedPrefUtil.getString(context, "userBean", "{}")

                        (presenter as MyServicePresenter).addMenuRecord(serviceBean)
                        //页面跳转
                        PageUtils.menuClickGo(
                            context,
                            serviceBean.is_login,
                            serviceBean.is_native,
                            serviceBean.name,
                            extraData
                        ) {
                            (presenter as MyServicePresenter).onMenuClick(
                                it
                            )
                        }
                    }
                }
            }
        })

        // Child taps are acted on only for search rows and only for the search bar id, and any
        // other combination does nothing.
        mAdapter.setOnItemChildClickListener(object : NoDoubleChildClickListener() {
            override fun onItemChildNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val itemViewType = adapter.getItemViewType(position)
                if (itemViewType == MyServiceBean.TYPE_SEARCH) {
                    when (view.id) {
                        R.id.viewSearchBg -> {
                            val searchIntent = Intent(context, SearchServiceActivity::class.java)
                            startActivity(searchIntent)
                        }
                    }
                }
            }
        })

        rv.adapter = mAdapter
    }

    /**
     * The progress bar shown here stays visible until showMenus hides it.
     */
    override fun initData() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        (presenter as MyServicePresenter).checkAuth()
    }

    /**
     * The base handling runs first, and then the new login state is passed to the presenter as a
     * visibility change.
     */
    override fun onLoginStateChanged(isValid: Boolean) {
        super.onLoginStateChanged(isValid)
        (presenter as MyServicePresenter).onVisibleChanged(isValid)
    }

    /**
     * The progress bar and the refresh spinner are cleared before the visibility check, so they
     * stop even when the menus are dropped.
     */
    override fun showMenus(datas: ArrayList<MyServiceBean>) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()

        // The list is updated only while the refresh layout is visible, which is the service
        // grid layout. In the declaration tiles layout the menus are dropped.
        if (
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility == View.VISIBLE
        ) {
            // setList replaces the adapter's whole data set with the new menus.
            mAdapter.setList(datas)
        }
    }

    override fun getContext(): Context {
        return context
    }

    /**
     * Repeats the record-then-open steps of a tap on a menu that needs no login, for a bean handed
     * back by the presenter.
     */
    override fun showServiceJump(serviceBean: MyServiceBean) {
        val extraData = QuickBean()
        extraData.pageUrl = serviceBean.web_url
        extraData.baseJsonInfo = SharedPrefUtil.getString(context, "userBean", "{}")

        (presenter as MyServicePresenter).addMenuRecord(serviceBean)
        //页面跳转
        PageUtils.menuClickGo(
            context,
            serviceBean.is_login,
            serviceBean.is_native,
            serviceBean.name,
            extraData
        ) {
            (presenter as MyServicePresenter).onMenuClick(
                it
            )
        }
    }

    /**
     * Switches the host to its mine section and sends an action_token_invalid local broadcast, and
     * the cast fails unless the host activity is MainActivity.
     */
    override fun onJumpFailed() {
        (activity as MainActivity).showMine()
        LocalBroadcastManager.getInstance(requireContext())
            .sendBroadcast(Intent("action_token_invalid"))
    }

    override fun getContext2(): Context {
        return context
    }

    override fun showEnterpriseAuth(enterpriseId: String?, enterpriseName: String?, departmentId: String?) {
        startActivity(Intent(context, SmartOfficeActivity::class.java))
    }

    /**
     * An empty number shows a toast and returns before any dialog is built, and otherwise the
     * dialog gets the number and the host activity.
     */
    override fun showHotline(fwrx: String) {
        if (fwrx.isEmpty()) {
            showToast("暂无热线")
            return
        }
        val dialog = CallPhoneDialog(context)
        dialog.setPhone(fwrx)
        dialog.setActivity(activity as Activity)
        dialog.show()
    }

    /**
     * The grid and the tile scroll view are set as opposites here and in showDeclarationTiles, and
     * showMenus reads this visibility to decide whether to update the list.
     */
    override fun showServiceGrid() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.VISIBLE
        requireView().findViewById<ScrollView>(R.id.svNormalMenu).visibility = View.GONE
    }

    /**
     * Looks the menu up by display name in the local level-two menu store. A miss shows a toast,
     * and a hit is recorded as a level-two record and then opened through PageUtils in the same
     * way as grid menus.
     */
    private fun openMenuByName(name: String) {
        val bean = LevelTwoMenuDbModel.getMenuByName(name)
        if (bean != null) {
            val extraData = QuickBean()
            extraData.pageUrl = bean.web_url
            extraData.baseJsonInfo = SharedPrefUtil.getString(context, "userBean", "{}")

            (presenter as MyServicePresenter).addLevelTwoRecord(bean)
            //页面跳转
            PageUtils.menuClickGo(
                context,
                bean.is_login,
                bean.is_native,
                bean.name,
                extraData
            ) {
                (presenter as MyServicePresenter).onMenuClick(
                    it
                )
            }
        } else {
            showToast("暂未开放")
        }
    }

    /**
     * Each call rebinds all five tile listeners: tiles 1 to 4 open fixed menu names through
     * openMenuByName, and tile 5 asks the presenter for its default service.
     */
    override fun showDeclarationTiles() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE
        requireView().findViewById<ScrollView>(R.id.svNormalMenu).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivNormalMenu1).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                openMenuByName("人员申报")
            }
        })
        requireView().findViewById<ImageView>(R.id.ivNormalMenu2).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                openMenuByName("车辆申报")
            }
        })
        requireView().findViewById<ImageView>(R.id.ivNormalMenu3).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                openMenuByName("危化品车辆申报")
            }
        })
        requireView().findViewById<ImageView>(R.id.ivNormalMenu4).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                openMenuByName("审核结果查询")
            }
        })
        requireView().findViewById<ImageView>(R.id.ivNormalMenu5).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                (presenter as MyServicePresenter).openDefaultService()
            }
        })
    }

    override fun navigateToDefault() {
        startActivity(Intent(context, MyCarListActivity::class.java))
    }
}
