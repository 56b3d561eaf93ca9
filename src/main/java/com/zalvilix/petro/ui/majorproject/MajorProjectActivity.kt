/*
 * Shows a paged, searchable list of projects, with three filter popups that share one layout and
 * each open from a tab above the list. A tab click highlights that tab and asks the presenter to
 * load its dictionary. Through the ProjectListView callbacks, hideRefresh, showLoading and
 * showNatureFilter each open or close one popup, and showProjectTypes, showStatusTypes and
 * showLevelTypes fill a popup only while it is showing. Reset and Confirm write a value and a
 * label into a pair of presenter fields and set the tab text. Pull-down, load-more and search
 * edits go to the presenter, and each page comes back through showProjectList.
 */
package com.zalvilix.petro.ui.majorproject

import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zalvilix.petrohpl.R.id.clTop
import com.zalvilix.petrohpl.R.id.etSearch
import com.zalvilix.petrohpl.R.id.rv
import com.zalvilix.petrohpl.R.id.smartRefreshLayout
import com.zalvilix.petrohpl.R.id.tvBuildKind
import com.zalvilix.petrohpl.R.id.tvBuildType
import com.zalvilix.petrohpl.R.id.tvProjectType
import com.zalvilix.petrohpl.R.id.viewCover
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.madapter.AssetsListFilterAdapter
import com.zalvilix.petro.madapter.MajorProjectAdapter
import com.zalvilix.petro.repmodels.DictDataResponseModel
import com.zalvilix.petro.repmodels.ProjectListResponseModel
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener
import com.zalvilix.petro.utils.ViewBinder
import com.zalvilix.petrohpl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MajorProjectActivity : BaseTitleActivity<MajorProjectPresenter>(), ProjectListView, TextWatcher {

    /**
     * Project-type popup. It is null until first opened and is set back to null only when
     * hideRefresh closes it. Closing it any other way leaves the reference in place.
     */
    private var projectTypePopup: PopupWindow? = null
    /**
     * Rebuilt with each new project-type popup. It holds the pending choice until Confirm copies
     * it into the presenter.
     */
    private var projectTypeAdapter: AssetsListFilterAdapter? = null

    private var constructionModePopup: PopupWindow? = null
    private var constructionModeAdapter: AssetsListFilterAdapter? = null

    private var naturePopup: PopupWindow? = null
    private var natureAdapter: AssetsListFilterAdapter? = null

    /**
     * Assigned in initView2. The item click and showProjectList both use it, so they rely on
     * initView2 having run first.
     */
    private lateinit var mAdapter: MajorProjectAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_major_project
    }

    override fun getTitleText(): String {
        return "重大项目"
    }

    override fun initView2() {
        // A vertical list. Its adapter and item click are set up just below.
        findViewById<RecyclerView>(rv).layoutManager = LinearLayoutManager(context)

        mAdapter = MajorProjectAdapter()
        mAdapter.setOnItemClickListener(object : NoDoubleOnItemClickListener() {
            override fun onNoDoubleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Opens the detail screen with the id of the item at the tapped position.
                MajorProjectDetailActivity.start(activity, mAdapter.getItem(position).id)
            }
        })
        findViewById<RecyclerView>(rv).adapter = mAdapter

        // 项目类型
        findViewById<TextView>(tvProjectType).setOnClickListener(object : NoDoubleClickListener() {
            // Highlights this tab right away, before any dictionary data comes back, and then asks
            // the presenter for the project types.
            override fun onNoDoubleClick(v: View?) {
                updateTabColors(0)

                presenter.loadProjectTypes()
            }

        })

        // 建设方式
        findViewById<TextView>(tvBuildType).setOnClickListener(object : NoDoubleClickListener() {
            // Same pattern as the project-type tab, using tab index 1 and the build types.
            override fun onNoDoubleClick(v: View?) {
                updateTabColors(1)

                presenter.loadBuildTypes()
            }

        })

        // 建设性质
        findViewById<TextView>(tvBuildKind).setOnClickListener(object : NoDoubleClickListener() {
            // Same pattern, using tab index 2 and the construction natures.
            override fun onNoDoubleClick(v: View?) {
                updateTabColors(2)

                presenter.loadBuildNatures()
            }

        })

        // 下拉刷新
        findViewById<SmartRefreshLayout>(smartRefreshLayout).setOnRefreshListener {
            // Passes true for a pull-down refresh. The load-more listener below passes false.
            presenter.loadProjects(true)
        }

        // 上拉加载
        findViewById<SmartRefreshLayout>(smartRefreshLayout).setOnLoadMoreListener {
            presenter.loadProjects(false)
        }

        // The activity is its own TextWatcher, so every edit ends up in afterTextChanged.
        findViewById<EditText>(etSearch).addTextChangedListener(this)
    }

    /**
     * Gives the checked color to the tab at selectedTab (0 project type, 1 build type, 2 build
     * kind) and makes the other two black. For example, 1 leaves only tvBuildType highlighted. Any
     * other index changes nothing.
     */
    private fun updateTabColors(selectedTab: Int) {
        when (selectedTab) {
            0 -> {
                findViewById<TextView>(tvProjectType).setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
                findViewById<TextView>(tvBuildType).setTextColor(ContextCompat.getColor(context, R.color.black))
                findViewById<TextView>(tvBuildKind).setTextColor(ContextCompat.getColor(context, R.color.black))
            }
            1 -> {
                findViewById<TextView>(tvProjectType).setTextColor(ContextCompat.getColor(context, R.color.black))
                findViewById<TextView>(tvBuildType).setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
                findViewById<TextView>(tvBuildKind).setTextColor(ContextCompat.getColor(context, R.color.black))
            }
            2 -> {
                findViewById<TextView>(tvProjectType).setTextColor(ContextCompat.getColor(context, R.color.black))
                findViewById<TextView>(tvBuildType).setTextColor(ContextCompat.getColor(context, R.color.black))
                findViewById<TextView>(tvBuildKind).setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
            }
        }
    }

    override fun initData() {
        // First load when the screen starts, requested as a refresh.
        presenter.loadProjects(true)
    }

    override fun createPresenter(): MajorProjectPresenter {
        // The presenter gets this activity as its ProjectListView.
        return MajorProjectPresenter(this)
    }

    override fun showProjectTypes(mProjectTypeList: ArrayList<DictDataResponseModel.ResultBean.ListBean>) {
        // Items are applied only while the project-type popup is on screen. A list that arrives
        // before hideRefresh opens it, or after it closes, is dropped.
        if (projectTypePopup != null && projectTypePopup != null && projectTypePopup!!.isShowing) {
            projectTypeAdapter?.setList(mProjectTypeList)
        }
    }

    /**
     * Toggles the project-type filter popup. A call while it is showing closes it and clears the
     * field. Any other call builds and shows a fresh popup with an empty adapter.
     */
    override fun hideRefresh() {
        // The cover goes up on every call. When the call only closes the popup, dismiss runs the
        // listener set below, which hides the cover again.
        findViewById<View>(viewCover).visibility = View.VISIBLE

        // A popup closed by Reset, Confirm or an outside tap is still referenced but no longer
        // showing, so it falls through here and is rebuilt.
        if (projectTypePopup != null && projectTypePopup != null && projectTypePopup!!.isShowing) {
            projectTypePopup?.dismiss()
            projectTypePopup = null
            return
        }

        val view = layoutInflater.inflate(R.layout.popup_assets_filter, null)
        // All three filters share this popup layout, and each one hides the divider.
        view.findViewById<View>(R.id.viewDivider).visibility = View.GONE
        projectTypePopup = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // However the popup closes, this hides the cover that was shown above.
        projectTypePopup?.setOnDismissListener {
            findViewById<View>(viewCover).visibility = View.GONE
        }

        // Focusable and outside-touchable together with a background drawable let an outside tap
        // or Back close the popup. ColorDrawable(0) is fully transparent.
        projectTypePopup?.isFocusable = true
        projectTypePopup?.isOutsideTouchable = true
        projectTypePopup?.setBackgroundDrawable(ColorDrawable(0))
        projectTypePopup?.update()

        // The popup drops down directly under the top bar clTop.
        projectTypePopup?.showAsDropDown(findViewById<ConstraintLayout>(clTop))

        val rvAssetsList: RecyclerView = view.findViewById(R.id.rvType)
        // Wrapping rows with no scrolling of their own, so the item list sets the popup's height.
        rvAssetsList.layoutManager = ProjectTypeLayoutManager(this)
        projectTypeAdapter = AssetsListFilterAdapter()
        projectTypeAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            // A tap only marks a pending choice in the adapter. The presenter fields change only
            // on Confirm.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean: DictDataResponseModel.ResultBean.ListBean =
                    projectTypeAdapter!!.getItem(position)
                projectTypeAdapter!!.setSelected(bean.dictValue, bean.dictLabel)
            }
        })
        // Preselects the last confirmed choice: presenter.type holds the dictionary value and
        // presenter.keyword holds its label.
        projectTypeAdapter!!.setSelected(presenter.type, presenter.keyword)
        // The adapter starts with no items. Its list comes later through showProjectTypes.
        rvAssetsList.adapter = projectTypeAdapter

        val btnReset: TextView = view.findViewById(R.id.tvReset)
        val btnConfirm: TextView = view.findViewById(R.id.tvConfirm)
        // Clears both presenter fields to empty strings and restores the tab's default text.
        btnReset.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                projectTypePopup!!.dismiss()
                presenter.type = ""
                presenter.keyword = ""
                findViewById<TextView>(tvProjectType).text = "项目类型"
            }
        })
        btnConfirm.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                projectTypePopup!!.dismiss()
                presenter.type = projectTypeAdapter!!.selectedValue
                presenter.keyword = projectTypeAdapter!!.selectedLabel
                // A null or empty confirmed value counts as no filter, so the tab shows its
                // default text instead of the label.
                findViewById<TextView>(tvProjectType).text = if (presenter.type.isNullOrEmpty()) "项目类型" else presenter.keyword
            }
        })
    }

    /**
     * Same toggle as hideRefresh, for the construction-mode popup. Its confirmed choice goes to
     * presenter.constructionMode and presenter.buildType.
     */
    override fun showLoading() {
        // The cover and toggle rules are the same as in hideRefresh. Only the popup field, adapter
        // and presenter fields differ.
        findViewById<View>(viewCover).visibility = View.VISIBLE

        if (constructionModePopup != null && constructionModePopup != null && constructionModePopup!!.isShowing) {
            constructionModePopup?.dismiss()
            constructionModePopup = null
            return
        }

        val view = layoutInflater.inflate(R.layout.popup_assets_filter, null)
        view.findViewById<View>(R.id.viewDivider).visibility = View.GONE
        constructionModePopup = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        constructionModePopup!!.setOnDismissListener {
            findViewById<View>(viewCover).visibility = View.GONE
        }

        constructionModePopup?.isFocusable = true
        constructionModePopup?.isOutsideTouchable = true
        constructionModePopup?.setBackgroundDrawable(ColorDrawable(0))
        constructionModePopup?.update()

        constructionModePopup?.showAsDropDown(findViewById<ConstraintLayout>(clTop))

        val rvAssetsList: RecyclerView = view.findViewById(R.id.rvType)
        rvAssetsList.layoutManager = ConstructionModeLayoutManager(this)
        constructionModeAdapter = AssetsListFilterAdapter()
        constructionModeAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean: DictDataResponseModel.ResultBean.ListBean =
                    constructionModeAdapter!!.getItem(position)
                constructionModeAdapter!!.setSelected(bean.dictValue, bean.dictLabel)
            }
        })
        // Preselects from the same value and label pair that Confirm writes.
        constructionModeAdapter!!.setSelected(presenter.constructionMode, presenter.buildType)
        rvAssetsList.adapter = constructionModeAdapter

        val btnReset: TextView = view.findViewById(R.id.tvReset)
        val btnConfirm: TextView = view.findViewById(R.id.tvConfirm)
        btnReset.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                constructionModePopup!!.dismiss()
                presenter.constructionMode = ""
                presenter.buildType = ""
                findViewById<TextView>(tvBuildType).text = "建设方式"
            }
        })
        btnConfirm.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                constructionModePopup!!.dismiss()
                presenter.constructionMode = constructionModeAdapter!!.selectedValue
                presenter.buildType = constructionModeAdapter!!.selectedLabel
                // An empty value means no construction-mode filter, so the tab goes back to its
                // default text.
                findViewById<TextView>(tvBuildType).text = if (presenter.constructionMode.isNullOrEmpty()) "建设方式" else presenter.buildType
            }
        })
    }

    override fun showStatusTypes(mConstructionModeList: ArrayList<DictDataResponseModel.ResultBean.ListBean>) {
        // Fills the construction-mode popup only while it is showing. Any other time, the list is
        // dropped.
        if (constructionModePopup != null && constructionModePopup != null && constructionModePopup!!.isShowing) {
            constructionModeAdapter?.setList(mConstructionModeList)
        }
    }

    /**
     * Toggles the construction-nature popup the same way hideRefresh toggles the project-type one.
     * Its confirmed value goes to presenter.constructionNature and its label to
     * presenter.projectType, which is a different field from presenter.type.
     */
    override fun showNatureFilter() {
        findViewById<View>(viewCover).visibility = View.VISIBLE

        if (naturePopup != null && naturePopup != null && naturePopup!!.isShowing) {
            naturePopup?.dismiss()
            naturePopup = null
            return
        }

        val view = layoutInflater.inflate(R.layout.popup_assets_filter, null)
        view.findViewById<View>(R.id.viewDivider).visibility = View.GONE
        naturePopup = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        naturePopup!!.setOnDismissListener {
            findViewById<View>(viewCover).visibility = View.GONE
        }

        naturePopup?.isFocusable = true
        naturePopup?.isOutsideTouchable = true
        naturePopup?.setBackgroundDrawable(ColorDrawable(0))
        naturePopup?.update()

        naturePopup?.showAsDropDown(findViewById<ConstraintLayout>(clTop))

        val rvAssetsList: RecyclerView = view.findViewById(R.id.rvType)
        rvAssetsList.layoutManager = NatureLayoutManager(this)
        natureAdapter = AssetsListFilterAdapter()
        natureAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean: DictDataResponseModel.ResultBean.ListBean =
                    natureAdapter!!.getItem(position)
                natureAdapter!!.setSelected(bean.dictValue, bean.dictLabel)
            }
        })
        // Preselects the nature choice last confirmed, from constructionNature and projectType.
        natureAdapter!!.setSelected(presenter.constructionNature, presenter.projectType)
        rvAssetsList.adapter = natureAdapter

        val btnReset: TextView = view.findViewById(R.id.tvReset)
        val btnConfirm: TextView = view.findViewById(R.id.tvConfirm)
        btnReset.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                naturePopup!!.dismiss()
                presenter.constructionNature = ""
                presenter.projectType = ""
                findViewById<TextView>(tvBuildKind).text = "建设性质"
            }
        })
        btnConfirm.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                naturePopup!!.dismiss()
                presenter.constructionNature = natureAdapter!!.selectedValue
                presenter.projectType = natureAdapter!!.selectedLabel
                // An empty nature value means no filter, so the tab shows its default text.
                findViewById<TextView>(tvBuildKind).text = if (presenter.constructionNature.isNullOrEmpty()) "建设性质" else presenter.projectType
            }
        })
    }

    override fun showLevelTypes(mNatureList: ArrayList<DictDataResponseModel.ResultBean.ListBean>) {
        // Fills the nature popup only while it is showing.
        if (naturePopup != null && naturePopup != null && naturePopup!!.isShowing) {
            natureAdapter?.setList(mNatureList)
        }
    }

    /**
     * Passes the page on with its isRefresh flag unchanged, together with the refresh layout, the
     * list adapter and the empty-data layout.
     */
    override fun showProjectList(mProjectList: List<ProjectListResponseModel.ResultBean.ListBean>, isRefresh: Boolean) {
        ViewBinder.handPageListDataWithEmptyView(
            findViewById<SmartRefreshLayout>(smartRefreshLayout),
            mAdapter,
            mProjectList,
            isRefresh,
            R.layout.layout_empty_data
        )
    }

    override fun getSearchKeyword(): String {
        // Reads the search box on each call, so the presenter always gets the text as it stands at
        // that moment.
        return findViewById<EditText>(etSearch).text.toString()
    }

    /**
     * Required by TextWatcher. Nothing happens before a change.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Required by TextWatcher. Mid-change events are ignored.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Every edit, including clearing the box, asks the presenter to schedule a reload.
     */
    override fun afterTextChanged(s: Editable?) {
        presenter.scheduleReload()
    }

    override fun onDestroy() {
        // Dismisses any popup that is still open so its window does not outlive the activity. Null
        // fields are skipped by the safe calls.
        projectTypePopup?.dismiss()
        constructionModePopup?.dismiss()
        naturePopup?.dismiss()
        super.onDestroy()
    }
}
