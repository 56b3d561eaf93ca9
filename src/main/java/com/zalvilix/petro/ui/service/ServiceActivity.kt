/*
 * Shows a five-column grid of service menus and lets the user open them, or move them between a
 * "mine" group and their own groups while in edit mode. The activity is the ServiceView for the
 * ServiceMenuPresenter built in createPresenter. Nearly every action casts presenter to that type
 * and calls it, and showServices, setEditMode, openService and the confirm-button methods are its
 * view callbacks. The arrangement lives in the adapter list, where each item's isMine flag and
 * position mark the user's own services, and getMyServices reads that list back. Clicks, long
 * presses and back presses ask isEditing before acting, and setEditMode applies the state to the
 * adapter, dragging, top bar and pull-to-refresh.
 */
package com.zalvilix.petro.ui.service

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.bean.MyServiceBean
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.madapter.MyServiceAdapter2
import com.zalvilix.petro.ui.searchservice.SearchServiceActivity
import com.zalvilix.petro.ui.smartoffice.SmartOfficeActivity
import com.zalvilix.petro.utils.NoDoubleChildClickListener
import com.zalvilix.petro.utils.PageUtils
import com.zalvilix.petro.utils.SharedPrefUtil
import com.zalvilix.petro.widget.CallPhoneDialog
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.bean.QuickBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as g

import java.util.ArrayList

class ServiceActivity : BaseActivity<BasePresenter<*>>(), ServiceView {

    /**
     * Created in initRecyclerView, so every listener and callback that touches it depends on
     * initView having run first.
     */
    private lateinit var mAdapter: MyServiceAdapter2
    override fun getLayoutId() = R.layout.fragment_service3

    /**
     * 连接各个控件
     */
    override fun initView() {

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.VISIBLE
        ImmersionBar.with(this@ServiceActivity)
                .transparentStatusBar() //透明状态栏
                .navigationBarColor(R.color.white) //导航栏颜色
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true) //状态栏字体是深色
                .init()
        registerLoginReceiver = true

        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(g {

            (presenter as ServiceMenuPresenter).refreshByLogin()
        })

        initRecyclerView()
        //点击确认编辑
        findViewById<TextView>(R.id.tvConfirmEdit).setOnClickListener {


            // Disabling the button first means a second tap does nothing while the save runs; it
            // stays disabled until restoreConfirmEdit or enableConfirmEditButton is called.
            findViewById<TextView>(R.id.tvConfirmEdit).isEnabled = false
            (presenter as ServiceMenuPresenter).saveMyMenus()
        }
        //点击取消编辑，重新加载菜单
        findViewById<TextView>(R.id.tvCancelEdit).setOnClickListener {

            (presenter as ServiceMenuPresenter).setEditing(false)
            (presenter as ServiceMenuPresenter).loadMenus()
        }

        //点击输入框搜索
        findViewById<View>(R.id.viewSearchBg).setOnClickListener {

            // The TYPE_SEARCH row's viewSearchBg opens the same screen from inside the list.
            startActivity(Intent(context, SearchServiceActivity::class.java))
        }
    }

    private fun initRecyclerView() {

        // Five spans per row; the span lookup below gives full-width rows all five spans and menu
        // cells one.
        val gridLayoutManager = GridLayoutManager(context, 5)
        findViewById<RecyclerView>(R.id.rv).layoutManager = gridLayoutManager
        (findViewById<RecyclerView>(R.id.rv).itemAnimator as DefaultItemAnimator).run {
            supportsChangeAnimations = false
            changeDuration = 0 //禁止item刷新时闪烁
        }

        // setQuitMode is set once here, while the edit state is pushed later through setEditMode.
        mAdapter = MyServiceAdapter2().apply {
            setQuitMode(true)
        }
        //标题类的item占满一行，其余每行5个
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            // Example: a TYPE_TITLE row returns 5 and fills a whole row, while five consecutive
            // TYPE_MENU cells at 1 span each share one row.
            override fun getSpanSize(position: Int): Int {

                val type = mAdapter.getItemViewType(position)
                return if (type == MyServiceBean.TYPE_TITLE || type == MyServiceBean.TYPE_ADD || type == MyServiceBean.TYPE_LINE || type == MyServiceBean.TYPE_SEARCH) 5 else 1
            }
        }
        // Dragging starts off and is switched on only by setEditMode(true); once it is on, a long
        // press on the item_container view starts a drag.
        mAdapter.draggableModule.apply {
            //item是否可以拖拽
            isDragEnabled = false
            //长按拖拽是否可用
            isDragOnLongPressEnabled = true
            //切换拖拽的View
            toggleViewId = R.id.item_container
        }

        // Child clicks reach the listener below only for views with these ids.
        mAdapter.addChildClickViewIds(R.id.viewAdd, R.id.btnConfirmEdit, R.id.btnQuitEditMode, R.id.viewSearchBg, R.id.viewQuit)

        // Taps are routed by view type and edit state: outside editing every menu type opens its
        // service, while in editing TYPE_MENU items join the mine group, TYPE_MINE_MENU items go
        // back to their group and TYPE_MINE_MENU_IDLE items refuse.
        mAdapter.setOnItemClickListener { _, _, position ->

            val item = mAdapter.getItem(position)
            when (mAdapter.getItemViewType(position)) {
                MyServiceBean.TYPE_MENU -> {
                    if ((presenter as ServiceMenuPresenter).isEditing()) {
                        // Adding to mine needs a logged-in user and goes ahead only when
                        // isLoginWithJump returns true.
                        if (UserDbModel.isLoginWithJump(context)) {
                            // The cap is checked before the item is removed: with 8 mine items the
                            // add is allowed, making 9, and with 9 the toast is shown.
                            if (mAdapter.data.filter { it.isMine }.count() < 9) {
                                val target = mAdapter.getItem(position) //预删除
                                // Removed first so the indices searched below already reflect the
                                // list without it.
                                mAdapter.removeAt(position)

                                //寻找新位置：最后一个我的服务之后，没有则放在位置2
                                val listIterator = mAdapter.data.listIterator(mAdapter.data.size)
                                // Index of the last mine item; stays null when there is none.
                                var newPosition: Int? = null
                                while (listIterator.hasPrevious()) {
                                    val n = listIterator.previous()
                                    if (n.isMine) {
                                        // After previous(), nextIndex() is the index of the
                                        // element just returned, so this is that mine item's own
                                        // position.
                                        newPosition = listIterator.nextIndex()
                                        break
                                    }
                                }

                                target.isMine = true //修改数据
                                // Inserts right after the last mine item, or at index 2 when there
                                // is none; for example, mine items at 2 to 4 give newPosition 4
                                // and insertion at 5.
                                mAdapter.addData((newPosition ?: 1) + 1, target)//插入
                                // Rebinds every row so each view shows the item's changed isMine
                                // state and position.
                                mAdapter.notifyDataSetChanged()

                            } else {
                                showToast("已超出上限")
                            }
                        }
                    } else {

                        //是否登录
                        if (item.is_login == "1") {
                            // Login-required menus go through presenter.openService only after
                            // isLoginWithJump returns true; other menus are opened directly below
                            // with the same steps openService uses.
                            if (UserDbModel.isLoginWithJump(context)) {
                                (presenter as ServiceMenuPresenter).openService(item)
                            }
                        } else {//不用登录

                            val target = mAdapter.getItem(position)
                            // The bean carries the menu's web_url and the stored "userBean" JSON,
                            // or "{}" when nothing is stored.
                            val bean = QuickBean().apply {
                                pageUrl = target.web_url
                                baseJsonInfo = SharedPrefUtil.getString(context, "userBean", "{}")
                            }
                            (presenter as ServiceMenuPresenter).addToMyMenus(target)//添加头部我的服务
                            // The trailing lambda is a callback that PageUtils is handed, which
                            // forwards a menu name to openNamedMenu.
                            PageUtils.menuClickGo(context, target.is_login, target.is_native, target.name, bean) { (presenter as ServiceMenuPresenter).openNamedMenu(it) }
                        }
                    }
                }
                MyServiceBean.TYPE_MINE_MENU -> {
                    // In edit mode, taps at positions 2 to 5 are ignored and those items never
                    // move.
                    if ((presenter as ServiceMenuPresenter).isEditing()) {
                        //位置2到5的服务不移动
                        if (position != 2 && position != 3 && position != 4 && position != 5) {

                            //移动到对应组
                            val target = mAdapter.getItem(position) //预删除

                            mAdapter.removeAt(position)

                            //寻找新位置：对应组标题之后
                            val newPosition = mAdapter.data.indexOfFirst { bean -> bean.isTitle && bean.menu_id == target.parent_id }
                            // indexOfFirst gives -1 when no title has a menu_id equal to the
                            // item's parent_id; the item is then not reinserted and stays out of
                            // the list.
                            if (newPosition + 1 > 0) {
                                target.isMine = false //修改数据
                                // Example: if the matching title sits at index 12, the item goes
                                // to 13, first in its group.
                                mAdapter.addData(newPosition + 1, target)//插入
                            }
                            mAdapter.notifyDataSetChanged()
                        }
                    } else {

                        //是否登录
                        if (item.is_login == "1") {
                            if (UserDbModel.isLoginWithJump(context)) {
                                (presenter as ServiceMenuPresenter).openService(item)
                            }
                        } else {//不用登录

                            val target = mAdapter.getItem(position)
                            val bean = QuickBean().apply {
                                pageUrl = target.web_url
                                baseJsonInfo = SharedPrefUtil.getString(context, "userBean", "{}")
                            }
                            (presenter as ServiceMenuPresenter).addToMyMenus(target)//添加头部我的服务
                            PageUtils.menuClickGo(context, target.is_login, target.is_native, target.name, bean) { (presenter as ServiceMenuPresenter).openNamedMenu(it) }
                        }
                    }
                }
                // These items open normally outside edit mode; in edit mode they cannot be moved
                // and a toast says so.
                MyServiceBean.TYPE_MINE_MENU_IDLE -> {
                    if (!(presenter as ServiceMenuPresenter).isEditing()) {

                        //是否登录
                        if (item.is_login == "1") {
                            if (UserDbModel.isLoginWithJump(context)) {
                                (presenter as ServiceMenuPresenter).openService(item)
                            }
                        } else {//不用登录

                            val target = mAdapter.getItem(position)
                            val bean = QuickBean().apply {
                                pageUrl = target.web_url
                                baseJsonInfo = SharedPrefUtil.getString(context, "userBean", "{}")
                            }
                            (presenter as ServiceMenuPresenter).addToMyMenus(target)//添加头部我的服务
                            PageUtils.menuClickGo(context, target.is_login, target.is_native, target.name, bean) { (presenter as ServiceMenuPresenter).openNamedMenu(it) }
                        }
                    } else {
                        showToast("首页默认服务不可编辑")
                    }
                }
            }
        }

        //子控件点击
        mAdapter.setOnItemChildClickListener(object : NoDoubleChildClickListener() {

            // Routes clicks on the registered child ids by the row's view type, so each id acts
            // only on the row type expected to hold it.
            override fun onItemChildNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                when (adapter.getItemViewType(position)) {
                    MyServiceBean.TYPE_TITLE -> {
                        when (view.id) {
                            R.id.btnConfirmEdit -> {
                                // Same guard as tvConfirmEdit: disabled until restoreConfirmEdit
                                // or enableConfirmEditButton runs.
                                findViewById<TextView>(R.id.tvConfirmEdit).isEnabled = false
                                (presenter as ServiceMenuPresenter).saveMyMenus()
                            }
                            // Leaves edit mode and reloads the menus, like tvCancelEdit.
                            R.id.btnQuitEditMode -> {

                                (presenter as ServiceMenuPresenter).setEditing(false)
                                (presenter as ServiceMenuPresenter).loadMenus()
                            }
                        }
                    }
                    MyServiceBean.TYPE_ADD -> {
                        if (view.id == R.id.viewAdd) {

                            // Entering edit mode from the add row requires login.
                            if (UserDbModel.isLoginWithJump(context)) {
                                (presenter as ServiceMenuPresenter).setEditing(true)
                            }
                        }
                    }
                    MyServiceBean.TYPE_SEARCH -> {
                        when (view.id) {

                            R.id.viewSearchBg -> {
                                startActivity(Intent(context, SearchServiceActivity::class.java))
                            }
                            R.id.viewQuit -> {
                                finish()
                            }
                        }
                    }
                }
            }

        })
        // Returns true to consume a long press only when it switched into edit mode; otherwise
        // false leaves the press unconsumed.
        mAdapter.setOnItemLongClickListener { q, _, p ->
            when (q.getItemViewType(p)) {
                MyServiceBean.TYPE_MENU -> {

                    if (UserDbModel.isLoginWithJump(context)) {
                        (presenter as ServiceMenuPresenter).setEditing(true)
                        return@setOnItemLongClickListener true
                    }
                }
                // On mine items a long press only enters edit mode; if editing is already on, the
                // press is not consumed.
                MyServiceBean.TYPE_MINE_MENU, MyServiceBean.TYPE_MINE_MENU_IDLE -> {

                    if (UserDbModel.isLoginWithJump(context)) {
                        if (!(presenter as ServiceMenuPresenter).isEditing()) {
                            (presenter as ServiceMenuPresenter).setEditing(true)
                            return@setOnItemLongClickListener true
                        }
                    }
                }
            }
            return@setOnItemLongClickListener false
        }
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
    }

    /**
     * Starts the first menu load on the presenter.
     */
    override fun initData() {
        (presenter as ServiceMenuPresenter).loadMenus()
    }

    /**
     * After the base class handles a login change, the presenter refreshes with the new state.
     */
    override fun onLoginStateChanged(isLogin: Boolean) {
        super.onLoginStateChanged(isLogin)
        (presenter as ServiceMenuPresenter).refresh(isLogin)
    }

    override fun showServices(datas: ArrayList<MyServiceBean>) {

        // Replaces the whole list, including any unsaved edit arrangement, and ends a running
        // pull-to-refresh.
        mAdapter.setList(datas)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
    }

    override fun setEditMode(isEdit: Boolean) {
        mAdapter.setEditing(isEdit)
        mAdapter.draggableModule.isDragEnabled = isEdit
        // Setting the same adapter again makes the RecyclerView rebind every row, so all of them
        // show the new edit state.
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        findViewById<ConstraintLayout>(R.id.clEditTop).visibility = if (isEdit) View.VISIBLE else View.GONE
        // Pull-to-refresh is off while editing, so a pull cannot start refreshByLogin in the
        // middle of an edit.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnabled(!isEdit)

    }

    override fun getViewContext(): Context? {
        return context
    }

    /**
     * Re-enables the confirm button that was disabled when a save started.
     */
    override fun restoreConfirmEdit() {
        findViewById<TextView>(R.id.tvConfirmEdit).isEnabled = true
    }

    /**
     * Has the same effect as restoreConfirmEdit.
     */
    override fun enableConfirmEditButton() {
        findViewById<TextView>(R.id.tvConfirmEdit).isEnabled = true
    }

    /**
     * Mine items in their current display order, so moves and drags made while editing show up
     * here.
     */
    override fun getMyServices(): List<MyServiceBean> {
        var arrayList = ArrayList<MyServiceBean>()
        for (i in mAdapter.data) {
            if (i.isMine) {
                arrayList.add(i)
            }
        }
        return arrayList
    }

    /**
     * Records the item in the mine menus through addToMyMenus, then passes is_login, is_native,
     * name and the bean to PageUtils.menuClickGo to open it.
     */
    override fun openService(item: MyServiceBean) {

        val bean = QuickBean().apply {
            pageUrl = item.web_url
            baseJsonInfo = SharedPrefUtil.getString(context, "userBean", "{}")
        }
        (presenter as ServiceMenuPresenter).addToMyMenus(item)//添加头部我的服务
        PageUtils.menuClickGo(context, item.is_login, item.is_native, item.name, bean) { (presenter as ServiceMenuPresenter).openNamedMenu(it) }
    }

    override fun sendTokenInvalidBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers inside this app registered for
        // "action_token_invalid" get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("action_token_invalid"))
    }

    override fun getActivityContext(): Context? {
        return context
    }

    override fun openSmartOffice(appName: String, appIcon: String, moduleCode: String) {
        startActivity(Intent(context, SmartOfficeActivity::class.java))
    }

    override fun callHotline(fwrx: String) {
        // An empty number shows a toast instead of the call dialog.
        if (fwrx.isEmpty()) {
            showToast("暂无热线")
        } else {
            CallPhoneDialog(context).run {
                setPhone(fwrx)
                this.setActivity(activity)
                show()
            }
        }
    }

    override fun onBackPressed() {
        // Back first leaves edit mode; the activity closes only when editing is off.
        if ((presenter as ServiceMenuPresenter).isEditing()) {
            (presenter as ServiceMenuPresenter).setEditing(false)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Every cast to ServiceMenuPresenter in this class depends on this returning one.
     */
    override fun createPresenter(): BasePresenter<*> {
        return createPresenter14()
    }

    /**
     * Returns a new ServiceMenuPresenter bound to this activity as its view.
     */
    open protected fun createPresenter14(): ServiceMenuPresenter {
        return ServiceMenuPresenter(this)
    }
}
