/*
 * Shows a paged, searchable list of assets with four filter tabs (category, system, project,
 * status) and sends every query change to an AssetsListPresenter. Tapping a tab highlights it and
 * asks the presenter for that tab's options. The presenter calls back through the AssetsListView
 * overrides to open a drop-down picker and then fill it. A chip tap only changes the picker's
 * selection. Confirm or Reset writes the ids and names into the presenter, updates the tab label
 * and reloads the first page. Pull-to-refresh, load-more and typing in the name box all go back to
 * the presenter, which reads the typed text through getKeyword.
 */
package com.zalvilix.petro.ui.assetsmanage

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.madapter.AssetsListAdapter
import com.zalvilix.petro.madapter.AssetsListFilterAdapter
import com.zalvilix.petro.repmodels.AssetsListResponseModel
import com.zalvilix.petro.repmodels.AssetsListTypeFilterResponseModel
import com.zalvilix.petro.repmodels.DictDataResponseModel
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.activity_assets_list.*

class AssetsListActivity : BaseTitleActivity<BasePresenter<*>>(), AssetsListView {

    companion object {
        /**
         * Opens the list. When param is false, the screen starts with its status filter already
         * set to "损坏". When it is true, it starts with no status filter.
         */
        fun start(oldActivity: Activity, param: Boolean) {
            val intent = Intent(oldActivity, AssetsListActivity::class.java)
                .apply {
                    putExtra("isAll", param)
                }
            oldActivity.startActivity(intent)
        }
    }

    // Every use casts this to AssetsListPresenter. That cast holds because createPresenter always
    // builds one through newPresenter.
    private val mPresenter get() = presenter
    // Created in initView2 before any callback can reach showAssets, so the lateinit is set by the
    // time it is read.
    private lateinit var mAdapter: AssetsListAdapter

    // Each filter has a nullable adapter and popup pair. A non-null popup that is still showing is
    // how a second tap on the same tab is recognised and turned into a close.
    private var categoriesAdapter: AssetsListFilterAdapter? = null
    private var categoriesPopup: PopupWindow? = null

    private var sysDataAdapter: AssetsListFilterAdapter? = null
    private var sysDataPopup: PopupWindow? = null

    private var projectsAdapter: AssetsListFilterAdapter? = null
    private var projectsPopup: PopupWindow? = null

    private var stateAdapter: AssetsListFilterAdapter? = null
    private var statePopup: PopupWindow? = null

    // Wires the list, the four filter tabs, refresh and paging, the launch extra and the keyword
    // box to the presenter.
    override fun initView2() {
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter = AssetsListAdapter()

        mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // A category name of exactly "全部" is passed on as an empty type, so the detail
                // screen sees no category filter in that case.
                val tempType = if ((mPresenter as AssetsListPresenter).categoryName != "全部") (mPresenter as AssetsListPresenter).categoryName else ""
                AssetsManageDetailActivity.start(
                    activity,
                    mAdapter.getItem(position),
                    tempType
                )
            }

        })
        rv.adapter = mAdapter

        // Each tab first recolours the tab row and then requests options for its index (0
        // category, 1 system, 2 project, 3 status). The matching picker is opened by the
        // presenter's callback, not here.
        clFilter1.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                selectFilterTab(0)
                (mPresenter as AssetsListPresenter).loadFilterOptions(0)
            }
        })

        clFilter2.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                selectFilterTab(1)
                (mPresenter as AssetsListPresenter).loadFilterOptions(1)
            }
        })
        clFilter3.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                selectFilterTab(2)
                (mPresenter as AssetsListPresenter).loadFilterOptions(2)
            }
        })
        clFilter4.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                selectFilterTab(3)
                (mPresenter as AssetsListPresenter).loadFilterOptions(3)
            }
        })
        // Refresh asks for the first page again (true). Load-more asks for the next page (false).
        smartRefreshLayout.setOnRefreshListener {
            (mPresenter as AssetsListPresenter).loadAssets(true)
        }
        smartRefreshLayout.setOnLoadMoreListener {
            (mPresenter as AssetsListPresenter).loadAssets(false)
        }

        // A missing extra defaults to true, which means no status filter. The status must be set
        // on the presenter before the first loadAssets so that the first page is already filtered.
        val isAll = intent.getBooleanExtra("isAll", true)
        (mPresenter as AssetsListPresenter).status = if (!isAll) "损坏" else ""
        // Puts the preset status on the fourth tab so the label matches the filter in effect.
        if (!isAll) {
            this.tvFilter4.text = "损坏"
        }

        etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every edit only schedules a reload. The keyword itself is pulled later through
            // getKeyword, so fast typing does not need one request per character.
            override fun afterTextChanged(s: Editable?) {
                (mPresenter as AssetsListPresenter).scheduleReload()
            }
        })
    }

    // Goes through newPresenter so the presenter type is fixed as AssetsListPresenter, which all
    // the casts in this class rely on.
    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_assets_list
    }

    override fun getTitleText(): String {
        return "资产列表"
    }

    // Loads the first page with whatever filters initView2 has already placed on the presenter.
    override fun initData() {
        (mPresenter as AssetsListPresenter).loadAssets(true)
    }

    protected fun newPresenter(): AssetsListPresenter {
        return AssetsListPresenter(this)
    }

    /**
     * 资产类别筛选
     */
    override fun showCategoryPicker() {
        // The cover is shown before the toggle check. If the popup is closed instead, its dismiss
        // listener hides the cover again, so the two steps cancel out.
        viewCover.visibility = View.VISIBLE
        // A second tap while the popup is open closes it and drops the reference. The next tap
        // then builds a fresh popup, adapter and listeners.
        categoriesPopup?.let {
            if (it.isShowing) {
                it.dismiss()//相同点击消失
                categoriesPopup = null
                return
            }
        }
        //布局
        val popupView: View = layoutInflater.inflate(R.layout.popup_assets_filter, null)
        // Full width and content height, so the chip area grows with the number of options instead
        // of scrolling.
        val popupWidth = ViewGroup.LayoutParams.MATCH_PARENT
        val popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        // A new popup replaces the field on every open. The earlier instance is only reachable
        // through its own listeners.
        categoriesPopup = PopupWindow(popupView, popupWidth, popupHeight)
        categoriesPopup?.let {
            it.setOnDismissListener {
                viewCover.visibility = View.GONE
            }
            // Focusable together with outside-touchable makes a tap outside the popup dismiss it.
            // The transparent background drawable set below is what lets that outside touch be
            // delivered on older platform versions.
            it.isFocusable = true // 是否获取焦点
            it.isOutsideTouchable = true;// 外部是否获取焦点
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.update()
        }
        // The popup is dropped below clFilter1, the same anchor the other three pickers use.
        categoriesPopup?.showAsDropDown(clFilter1)

        val rvType = popupView.findViewById<RecyclerView>(R.id.rvType)
        // The Flexbox manager lays chips left to right and wraps them into new rows. Vertical
        // scrolling is turned off so the popup shows every row at its wrapped height.
        rvType.layoutManager = object : FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        categoriesAdapter = AssetsListFilterAdapter()
        // A chip tap only moves the selection inside the adapter. The presenter is left untouched
        // until Confirm is pressed.
        categoriesAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val model: DictDataResponseModel.ResultBean.ListBean =
                categoriesAdapter!!.getItem(position)
            categoriesAdapter!!.setSelected(model.dictValue, model.dictLabel)
        }
        // The adapter is seeded with the filter already applied, so reopening the picker shows the
        // current choice before the options arrive.
        categoriesAdapter!!.setSelected((mPresenter as AssetsListPresenter).categoryId, (mPresenter as AssetsListPresenter).categoryName)
        rvType.adapter = categoriesAdapter

        val tvReset = popupView.findViewById<TextView>(R.id.tvReset)
        val tvConfirm = popupView.findViewById<TextView>(R.id.tvConfirm)
        // Reset clears the id and the name, removes the list adapter's filter type, restores the
        // placeholder label and reloads from page one.
        tvReset.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                categoriesPopup!!.dismiss()
                (mPresenter as AssetsListPresenter).categoryId = ""
                (mPresenter as AssetsListPresenter).categoryName = ""
                mAdapter.setFilterType("")
                tvFilter1.text = "资产类别"
                (mPresenter as AssetsListPresenter).loadAssets(true)
            }
        })
        // Confirm copies the adapter's selection into the presenter. A null or empty id puts the
        // placeholder back on the tab, otherwise the chosen name is shown there. The chosen label
        // also becomes the list adapter's filter type.
        tvConfirm.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                categoriesPopup!!.dismiss()
                (mPresenter as AssetsListPresenter).categoryId = categoriesAdapter!!.selectedValue
                (mPresenter as AssetsListPresenter).categoryName = categoriesAdapter!!.selectedLabel
                mAdapter.setFilterType(categoriesAdapter!!.selectedLabel)
                tvFilter1.text =
                    if ((mPresenter as AssetsListPresenter).categoryId.isNullOrEmpty()) {
                        "资产类别"
                    } else {
                        (mPresenter as AssetsListPresenter).categoryName
                    }
                (mPresenter as AssetsListPresenter).loadAssets(true)
            }
        })


    }

    // Fills the category picker with the presenter's options. Options that arrive after the popup
    // was closed, or before it was created, are dropped.
    override fun showCategories(mCategoriesList: ArrayList<AssetsListTypeFilterResponseModel.ResultBean.CategoriesBean>) {
        categoriesPopup?.let {
            if (!it.isShowing) return
            // Each CategoriesBean is mapped to a ListBean, with name as the label and id as the
            // value. This lets all four pickers share AssetsListFilterAdapter.
            var temp = ArrayList<DictDataResponseModel.ResultBean.ListBean>()
            mCategoriesList.forEach {
                val categoriesBean =
                    DictDataResponseModel.ResultBean.ListBean().apply {
                        this.dictLabel = it.name
                        this.dictValue = it.id
                    }
                temp.add(categoriesBean)
            }
            categoriesAdapter?.setList(temp)
        }
    }

    /**
     * 所属系统筛选
     */
    override fun showSysdataPicker() {
        // Same toggle and cover handling as the category picker, applied to the system filter.
        viewCover.visibility = View.VISIBLE
        sysDataPopup?.let {
            if (it.isShowing) {
                it.dismiss()//相同点击消失
                sysDataPopup = null
                return
            }
        }
        //布局
        val popupView: View = layoutInflater.inflate(R.layout.popup_assets_filter, null)
        val popupWidth = ViewGroup.LayoutParams.MATCH_PARENT
        val popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        sysDataPopup = PopupWindow(popupView, popupWidth, popupHeight)
        // Closing the popup by any route, whether outside tap, Reset, Confirm or a second tab tap,
        // hides the cover.
        sysDataPopup!!.setOnDismissListener {
            viewCover.visibility = View.GONE
        }
        sysDataPopup!!.isFocusable = true // 是否获取焦点
        sysDataPopup!!.isOutsideTouchable = true;// 外部是否获取焦点
        sysDataPopup!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        sysDataPopup!!.update()
        sysDataPopup!!.showAsDropDown(clFilter1)

        val rvType = popupView.findViewById<RecyclerView>(R.id.rvType)
        rvType.layoutManager = object : FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        sysDataAdapter = AssetsListFilterAdapter()
        sysDataAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val model = sysDataAdapter!!.getItem(position)
            sysDataAdapter!!.setSelected(model.dictValue, model.dictLabel)
        }
        // The selection is seeded from the presenter's current system id and name.
        sysDataAdapter!!.setSelected((mPresenter as AssetsListPresenter).sysId, (mPresenter as AssetsListPresenter).sysName)
        rvType.adapter = sysDataAdapter

        val tvReset = popupView.findViewById<TextView>(R.id.tvReset)
        val tvConfirm = popupView.findViewById<TextView>(R.id.tvConfirm)
        // Reset for the system filter clears only sysId and sysName. Unlike the category Reset, it
        // does not touch the list adapter's filter type.
        tvReset.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                sysDataPopup!!.dismiss()
                (mPresenter as AssetsListPresenter).sysId = ""
                (mPresenter as AssetsListPresenter).sysName = ""
                tvFilter2.text = "所属系统"
                (mPresenter as AssetsListPresenter).loadAssets(true)
            }
        })
        // Confirm stores the chosen id and label. An empty id restores the "所属系统" placeholder on
        // the tab.
        tvConfirm.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                sysDataPopup!!.dismiss()
                (mPresenter as AssetsListPresenter).sysId = sysDataAdapter!!.selectedValue
                (mPresenter as AssetsListPresenter).sysName = sysDataAdapter!!.selectedLabel
                tvFilter2.text =
                    if ((mPresenter as AssetsListPresenter).sysId.isNullOrEmpty()) {
                        "所属系统"
                    } else {
                        (mPresenter as AssetsListPresenter).sysName
                    }
                (mPresenter as AssetsListPresenter).loadAssets(true)
            }
        })
    }

    // Options are only applied while the system popup is showing.
    override fun showSysdata(mSysDataList: ArrayList<AssetsListTypeFilterResponseModel.ResultBean.SysdataBean>) {
        sysDataPopup?.let {
            if (!it.isShowing) return
            var temp = ArrayList<DictDataResponseModel.ResultBean.ListBean>()
            mSysDataList.forEach {
                val sysDataBean =
                    DictDataResponseModel.ResultBean.ListBean().apply {
                        // System options carry their text in label rather than name, so the
                        // mapping differs from categories and projects.
                        this.dictLabel = it.label
                        this.dictValue = it.id
                    }
                temp.add(sysDataBean)
            }
            sysDataAdapter?.setList(temp)
        }
    }

    /**
     * 所属项目筛选
     */
    override fun showProjectPicker() {
        // The project picker repeats the same lifecycle: toggle, build, seed, and then Reset or
        // Confirm followed by a first-page reload.
        viewCover.visibility = View.VISIBLE
        projectsPopup?.let {
            if (it.isShowing) {
                it.dismiss()//相同点击消失
                projectsPopup = null
                return
            }
        }
        //布局
        val popupView: View = layoutInflater.inflate(R.layout.popup_assets_filter, null)
        val popupWidth = ViewGroup.LayoutParams.MATCH_PARENT
        val popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        projectsPopup = PopupWindow(popupView, popupWidth, popupHeight)
        projectsPopup!!.setOnDismissListener {
            viewCover.visibility = View.GONE
        }
        projectsPopup!!.isFocusable = true // 是否获取焦点
        projectsPopup!!.isOutsideTouchable = true;// 外部是否获取焦点
        projectsPopup!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        projectsPopup!!.update()
        projectsPopup!!.showAsDropDown(clFilter1)

        val rvType = popupView.findViewById<RecyclerView>(R.id.rvType)
        rvType.layoutManager = object : FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        projectsAdapter = AssetsListFilterAdapter()
        projectsAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val model = projectsAdapter!!.getItem(position)
            projectsAdapter!!.setSelected(model.dictValue, model.dictLabel)
        }
        // The selection is seeded from the presenter's current project id and name.
        projectsAdapter!!.setSelected((mPresenter as AssetsListPresenter).projectId, (mPresenter as AssetsListPresenter).projectName)
        rvType.adapter = projectsAdapter

        val tvReset = popupView.findViewById<TextView>(R.id.tvReset)
        val tvConfirm = popupView.findViewById<TextView>(R.id.tvConfirm)
        tvReset.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                projectsPopup!!.dismiss()
                (mPresenter as AssetsListPresenter).projectId = ""
                (mPresenter as AssetsListPresenter).projectName = ""
                tvFilter3.text = "所属项目"
                (mPresenter as AssetsListPresenter).loadAssets(true)
            }
        })
        // Confirm stores the project id and name. An empty id restores the "所属项目" placeholder.
        tvConfirm.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                projectsPopup!!.dismiss()
                (mPresenter as AssetsListPresenter).projectId = projectsAdapter!!.selectedValue
                (mPresenter as AssetsListPresenter).projectName = projectsAdapter!!.selectedLabel
                tvFilter3.text =
                    if ((mPresenter as AssetsListPresenter).projectId.isNullOrEmpty()) {
                        "所属项目"
                    } else {
                        (mPresenter as AssetsListPresenter).projectName
                    }
                (mPresenter as AssetsListPresenter).loadAssets(true)
            }
        })
    }

    // Project options map name to label and id to value, and are only applied while the project
    // popup is showing.
    override fun showProjects(mProjectsList: ArrayList<AssetsListTypeFilterResponseModel.ResultBean.ProjectsBean>) {
        projectsPopup?.let {
            if (!it.isShowing) return
            var temp = ArrayList<DictDataResponseModel.ResultBean.ListBean>()
            mProjectsList.forEach {
                val projectsBean =
                    DictDataResponseModel.ResultBean.ListBean().apply {
                        this.dictLabel = it.name
                        this.dictValue = it.id
                    }
                temp.add(projectsBean)
            }
            projectsAdapter?.setList(temp)
        }
    }

    /**
     * 资产状态筛选
     */
    override fun showStatusPicker() {
        // The status picker has only one presenter field, status, which serves as both the value
        // and the displayed text.
        viewCover.visibility = View.VISIBLE
        statePopup?.let {
            if (it.isShowing) {
                it.dismiss()//相同点击消失
                statePopup = null
                return
            }
        }
        //布局
        val popupView: View = layoutInflater.inflate(R.layout.popup_assets_filter, null)
        val popupWidth = ViewGroup.LayoutParams.MATCH_PARENT
        val popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        statePopup = PopupWindow(popupView, popupWidth, popupHeight)
        statePopup!!.setOnDismissListener {
            viewCover.visibility = View.GONE
        }
        statePopup!!.isFocusable = true // 是否获取焦点
        statePopup!!.isOutsideTouchable = true;// 外部是否获取焦点
        statePopup!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        statePopup!!.update()
        statePopup!!.showAsDropDown(clFilter1)

        val rvType = popupView.findViewById<RecyclerView>(R.id.rvType)
        rvType.layoutManager = object : FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        stateAdapter = AssetsListFilterAdapter()
        stateAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val model = stateAdapter!!.getItem(position)
            stateAdapter!!.setSelected(model.dictValue, model.dictLabel)
        }
        // The same string is passed as both value and label because the status filter keeps no
        // separate id.
        stateAdapter!!.setSelected((mPresenter as AssetsListPresenter).status, (mPresenter as AssetsListPresenter).status)
        rvType.adapter = stateAdapter

        val tvReset = popupView.findViewById<TextView>(R.id.tvReset)
        val tvConfirm = popupView.findViewById<TextView>(R.id.tvConfirm)
        tvReset.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                statePopup!!.dismiss()
                (mPresenter as AssetsListPresenter).status = ""
                tvFilter4.text = "资产状态"
                (mPresenter as AssetsListPresenter).loadAssets(true)
            }
        })
        // Only selectedValue is stored. Choosing the "全部" chip gives an empty value, so the tab
        // falls back to "资产状态" and the query carries no status.
        tvConfirm.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                statePopup!!.dismiss()
                (mPresenter as AssetsListPresenter).status = stateAdapter!!.selectedValue
                tvFilter4.text =
                    if ((mPresenter as AssetsListPresenter).status.isNullOrEmpty()) {
                        "资产状态"
                    } else {
                        (mPresenter as AssetsListPresenter).status
                    }
                (mPresenter as AssetsListPresenter).loadAssets(true)
            }
        })
    }

    // Status options arrive as plain strings and are only applied while the status popup is
    // showing.
    override fun showStatusOptions(mStateList: ArrayList<String>) {
        statePopup?.apply {
            if (this.isShowing) {
                var temp = ArrayList<DictDataResponseModel.ResultBean.ListBean>()
                mStateList?.forEach {
                    val stateBean =
                        DictDataResponseModel.ResultBean.ListBean().apply {
                            this.dictLabel = it
                            // For example, the options ["全部", "损坏"] become values "" and "损坏". The
                            // "全部" entry therefore maps to the cleared filter instead of being
                            // sent as a literal status.
                            this.dictValue = if (it == "全部") "" else it
                        }
                    temp.add(stateBean)
                }
                stateAdapter?.setList(temp)
            }
        }

    }

    // Receives one page of assets from the presenter. isRefresh tells whether the page came from a
    // first-page load or from load-more.
    override fun showAssets(
        list: List<AssetsListResponseModel.ResultBean.ListBean>,
        isRefresh: Boolean
    ) {
        // The shared ViewBinder helper receives the refresh layout, the adapter, the page, the
        // refresh flag and the empty-state layout, and applies them to the list.
        ViewBinder.handPageListDataWithEmptyView(
            smartRefreshLayout,
            mAdapter,
            list,
            isRefresh,
            R.layout.layout_empty_data
        )
    }

    /**
     * 切换筛选
     */
    private fun selectFilterTab(index: Int) {
        // Exactly one of the four labels gets the checked colour and the other three are reset to
        // black. An index outside 0 to 3 leaves every colour unchanged.
        when (index) {
            0 -> {
                tvFilter1.setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
                tvFilter2.setTextColor(ContextCompat.getColor(context, R.color.black))
                tvFilter3.setTextColor(ContextCompat.getColor(context, R.color.black))
                tvFilter4.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
            1 -> {
                tvFilter1.setTextColor(ContextCompat.getColor(context, R.color.black))
                tvFilter2.setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
                tvFilter3.setTextColor(ContextCompat.getColor(context, R.color.black))
                tvFilter4.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
            2 -> {
                tvFilter1.setTextColor(ContextCompat.getColor(context, R.color.black))
                tvFilter2.setTextColor(ContextCompat.getColor(context, R.color.black))
                tvFilter3.setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
                tvFilter4.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
            3 -> {
                tvFilter1.setTextColor(ContextCompat.getColor(context, R.color.black))
                tvFilter2.setTextColor(ContextCompat.getColor(context, R.color.black))
                tvFilter3.setTextColor(ContextCompat.getColor(context, R.color.black))
                tvFilter4.setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
            }
        }
    }

    // Returns the current text of the name box at the moment it is called. An empty box yields an
    // empty string.
    override fun getKeyword(): String {
        return etName.text.toString()
    }
}
