/*
 * Shows a five-column grid of service tiles and lets a logged-in user move tiles into or out of
 * their own "mine" group while in edit mode. The adapter is built in initView over the presenter's
 * services list, and initData shows the progress bar before calling loadServices. The presenter
 * answers through the ServiceView2 methods here, which read or change the adapter's data by
 * position and finish with refreshList. Edit mode starts from the add tile or a long press, and
 * ends through cancel, back or presenter.endEditing. Confirm stays disabled after a save until
 * enableConfirmButton runs.
 */
package com.zalvilix.petro.ui.service

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.bean.MyServiceBean
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.madapter.MyServiceAdapter2
import com.zalvilix.petro.ui.searchservice.SearchServiceActivity
import com.zalvilix.petro.ui.smartoffice.SmartOfficeActivity
import com.zalvilix.petro.utils.AppUtils
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.widget.CallPhoneDialog
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.fragment_service3.*

class ServiceActivity2 : BaseActivity<ServicePresenter>(), ServiceView2 {

    // Assigned only in initRecyclerView, which initView calls, so any ServiceView2 callback that
    // runs before initView would throw UninitializedPropertyAccessException.
    private lateinit var mAdapter: MyServiceAdapter2

    override fun createPresenter(): ServicePresenter {
        return ServicePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_service3
    }

    override fun initView() {
        smartRefreshLayout.visibility = View.VISIBLE
        with(ImmersionBar.with(this)) {
            transparentStatusBar()
            navigationBarColor(R.color.white)
            navigationBarDarkIcon(true)
            statusBarDarkFont(true)
            init()
        }
        // A pull reloads the list, and refreshList later stops the refresh animation.
        smartRefreshLayout.setOnRefreshListener {
            presenter.loadServices()
        }
        initRecyclerView()

        tvCancelEdit.setOnClickListener(object : NoDoubleClickListener() {

            override fun onNoDoubleClick(v: View?) {
                presenter.endEditing()
            }
        })

        tvConfirmEdit.setOnClickListener(object : NoDoubleClickListener() {

            override fun onNoDoubleClick(v: View?) {
                // Disabled so a second save cannot start while one is pending; the presenter turns
                // it back on through enableConfirmButton.
                tvConfirmEdit.isEnabled = false
                presenter.saveMyServices()
            }
        })
        registerLoginReceiver = true
    }

    override fun initData() {
        progressBar.visibility = View.VISIBLE
        presenter.loadServices()
    }

    // Logging in syncs the user's apps, while logging out only reloads the list.
    override fun onLoginStateChanged(isLogin: Boolean) {
        super.onLoginStateChanged(isLogin)
        if (isLogin) {
            presenter.syncMyApps()
        } else {
            presenter.loadServices()
        }
    }

    private fun initRecyclerView() {
        // Five columns; the span lookup below lets some row types take the full width.
        val lm = GridLayoutManager(context, 5)
        rv.layoutManager = lm
        (rv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        rv.itemAnimator!!.changeDuration = 0
        rv.isNestedScrollingEnabled = false

        mAdapter = MyServiceAdapter2()
        // The presenter's own list is handed to the adapter, so changes the presenter makes to it
        // show up once refreshList notifies.
        mAdapter.setNewInstance(presenter.services)

        mAdapter.setQuitMode(true)

        // Title, add, line and search rows span 5 of 5 columns and sit on a row of their own;
        // every other type spans 1, so five service tiles fit on each row.
        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (mAdapter.getItemViewType(position)) {
                    MyServiceBean.TYPE_TITLE, MyServiceBean.TYPE_ADD, MyServiceBean.TYPE_LINE, MyServiceBean.TYPE_SEARCH -> 5
                    else -> 1
                }
            }
        }

        // 拖拽
        mAdapter.draggableModule.isDragEnabled = false
        // Drag stays off until setEditMode(true) turns it on; after that a long press on
        // item_container picks up a tile.
        mAdapter.draggableModule.isDragOnLongPressEnabled = true
        mAdapter.draggableModule.toggleViewId = R.id.item_container
        mAdapter.draggableModule.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                AppUtils.vibrate(activity, 100)
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
                AppUtils.vibrate(activity, 100)
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                AppUtils.vibrate(activity, 100)
            }
        })

        // item点击事件, 设置点击以及长按监听
        mAdapter.addChildClickViewIds(R.id.viewAdd, R.id.viewSearchBg, R.id.viewQuit)
        mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = mAdapter.getItem(position)
                // A tap on a TYPE_MENU tile asks the presenter to add it to mine, a tap on a mine
                // tile (idle or not) asks it to remove it, and other types do nothing.
                when (adapter.getItemViewType(position)) {
                    MyServiceBean.TYPE_MENU -> {
                        presenter.addMyService(item, position)
                    }
                    MyServiceBean.TYPE_MINE_MENU, MyServiceBean.TYPE_MINE_MENU_IDLE -> {
                        presenter.removeMyService(item, position)
                    }
                }
            }
        })
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (adapter.getItemViewType(position)) {
                MyServiceBean.TYPE_ADD -> when (view.id) {
                    R.id.viewAdd -> {
                        // Edit mode starts only when the login check passes.
                        if (UserDbModel.isLoginWithJump(context)) {
                            presenter.setEditMode(true)
                        }
                    }
                }
                MyServiceBean.TYPE_SEARCH -> when (view.id) {
                    R.id.viewSearchBg -> {
                        startActivity(Intent(context, SearchServiceActivity::class.java))
                    }
                    R.id.viewQuit -> {
                        finish()
                    }
                }
            }
        }
        mAdapter.setOnItemLongClickListener(object : OnItemLongClickListener {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
                // Enters edit mode and consumes the long press only if the user is logged in and
                // not already editing; in every other case it returns false.
                when (adapter.getItemViewType(position)) {
                    MyServiceBean.TYPE_MENU, MyServiceBean.TYPE_MINE_MENU, MyServiceBean.TYPE_MINE_MENU_IDLE -> {
                        if (UserDbModel.isLoginWithJump(context) && !presenter.isEditMode()) {
                            presenter.setEditMode(true)
                            return true
                        }
                    }
                }
                return false
            }
        })
        rv.adapter = mAdapter
    }

    override val context: Context get() = this

    override fun getMineCount(): Int {
        // Counts isMine entries across the whole list, titles and other rows included.
        return mAdapter.data.count { it.isMine }
    }

    override fun getItem(position: Int): MyServiceBean {
        return mAdapter.getItem(position)
    }

    override fun removeItem(position: Int) {
        mAdapter.removeAt(position)
    }

    override fun getInsertPosition(): Int {
        // Position just after the last mine entry: with mine entries at 0 to 3, indexOfLast gives
        // 3 and this returns 4; with none it gives -1 and this returns 0.
        return mAdapter.data.indexOfLast { it.isMine } + 1
    }

    override fun addItem(position: Int, item: MyServiceBean) {
        mAdapter.addData(position, item)
    }

    override fun refreshList() {
        progressBar.visibility = View.GONE
        smartRefreshLayout.finishRefresh()
        mAdapter.notifyDataSetChanged()
    }

    // Looks for the first title whose menu_id equals the item's parent_id and returns the slot
    // right after it. A title at index 7 gives 8; if no title matches, the result is 0.
    override fun findTitlePosition(item: MyServiceBean): Int {
        var position = -1
        for ((index, myServiceBean) in mAdapter.data.withIndex()) {
            if (myServiceBean.isTitle && myServiceBean.menu_id == item.parent_id) {
                position = index
                break
            }
        }
        return position + 1
    }

    override fun setEditMode(edit: Boolean) {
        // Pull-to-refresh is blocked while editing, so a reload cannot replace the list in the
        // middle of an edit.
        smartRefreshLayout.isEnabled = !edit
        mAdapter.setEditing(edit)
        mAdapter.draggableModule.isDragEnabled = edit
        // Setting the same adapter again makes the RecyclerView drop and rebind every row, so each
        // tile redraws in the new editing state.
        rv.adapter = mAdapter
        clEditTop.visibility = if (edit) View.VISIBLE else View.GONE
    }

    override fun enableConfirmButton() {
        tvConfirmEdit.isEnabled = true
    }

    override fun openSmartOffice(dwdmName: String?, dwdmJb: String?, appId: String?) {
        val intent = Intent(context, SmartOfficeActivity::class.java)
        startActivity(intent)
    }

    override fun showHotline(fwrx: String) {
        // An empty hotline shows a toast and no dialog is opened.
        if (fwrx.isEmpty()) {
            showToast("暂无热线")
            return
        }
        val dlg = CallPhoneDialog(context)
        dlg.setPhone(fwrx)
        dlg.setActivity(activity)
        dlg.show()
    }

    override fun onBackPressed() {
        // While editing, back only leaves edit mode; the next back closes the screen.
        if (presenter.isEditMode()) {
            presenter.endEditing()
        } else {
            super.onBackPressed()
        }
    }
}
