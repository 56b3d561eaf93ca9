/*
 * Drives the asset list screen. It fetches and caches the category, system and project filter
 * options, offers a fixed status list, and requests paged asset lists using the filter ids and
 * status that the screen stores in the public fields. loadFilterOptions shows a cached list when
 * one is held; otherwise it asks the server, and TypeFilterCallback stores the reply behind a
 * leading 全部 entry with an empty id. loadAssets sends the current filters, and AssetsListCallback
 * filters the returned page by keyword and calls showAssets in every outcome, with an empty list
 * on failure. scheduleReload debounces searches by 500 ms on the main thread.
 */
package com.zalvilix.petro.ui.assetsmanage

import android.os.Handler
import android.os.Looper
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.AssetsListResponseModel
import com.zalvilix.petro.repmodels.AssetsListTypeFilterResponseModel
import com.zalvilix.petro.repmodels.AssetsListTypeFilterResponseModel.ResultBean.CategoriesBean
import com.zalvilix.petro.repmodels.AssetsListTypeFilterResponseModel.ResultBean.ProjectsBean
import com.zalvilix.petro.repmodels.AssetsListTypeFilterResponseModel.ResultBean.SysdataBean
import com.zalvilix.petro.reqmodels.RequestAssetsListModel
import com.zalvilix.petro.utils.ApiUtils

class AssetsListPresenter(baseView: AssetsListView) : BasePresenter<AssetsListView>(baseView) {

    //项目筛选列表
    private val projects = ArrayList<ProjectsBean>()

    //项目Id
    var projectId = ""
    //项目名称
    var projectName = ""

    //分类筛选列表
    private val categories = ArrayList<CategoriesBean>()

    //分类Id
    var categoryId = ""
    var categoryName = ""

    //系统筛选列表
    private val sysdata = ArrayList<SysdataBean>()

    //系统Id
    var sysId = ""
    var sysName = ""

    //状态筛选列表
    private val status1 = ArrayList<String>()

    //状态
    var status = ""

    /**
     * The status options are built locally and never fetched, so case 3 of loadFilterOptions can
     * show them without a request.
     */
    init {
        status1.clear()
        status1.add("全部")
        status1.add("正常")
        status1.add("损坏")
    }


    //不同类型，不同加载
    fun loadFilterOptions(type: Int) {
        // Cases 0 to 2 reuse the cache only when it holds more than one entry, that is, more than
        // the 全部 placeholder; otherwise control falls through to a request. Type 3 always returns
        // early. Any other type also sends a request, but the callback's when matches nothing for
        // it and only hides the loading indicator.
        when (type) {
            0 -> if (categories.size > 1) {
                baseView.showCategoryPicker()
                baseView.showCategories(categories)
                return
            }

            1 -> if (sysdata.size > 1) {
                baseView.showSysdataPicker()
                baseView.showSysdata(sysdata)
                return
            }

            2 -> if (projects.size > 1) {
                baseView.showProjectPicker()
                baseView.showProjects(projects)
                return
            }

            3 -> {
                baseView.showStatusPicker()
                baseView.showStatusOptions(status1)
                return
            }

            else -> {}
        }
        baseView.showLoading("正在加载...")
        // The same empty-parameter request serves all three types, and the callback keeps only the
        // list for the requested type from the reply.
        val params = ""
        val requestBody = ApiUtils.getRequestBodyByParam(params)
        val apiService = apiService.queryAssetTypes(requestBody)
        subscribe(apiService, TypeFilterCallback(type, baseView))
    }

    /**
     * 加载资产数据
     *
     * @param isRefresh 是否刷新
     */
    fun loadAssets(isRefresh: Boolean) {
        val request = RequestAssetsListModel()
        // pageInfo is read after updatePage(isRefresh), so the request carries whatever page state
        // that call leaves.
        updatePage(isRefresh)
        //分页
        request.setPageInfo(pageInfo)
        // Empty ids, including the empty id of a 全部 entry, are left out of the request, so
        // choosing 全部 sends no id at all.
        if (!sysId.isNullOrEmpty()) {
            request.setSys_id(sysId)
        }
        if (!projectId.isNullOrEmpty()) {
            request.setProject_id(projectId)
        }
        if (!categoryId.isNullOrEmpty()) {
            request.setCategory_id(categoryId)
        }
        // 正常 is sent as "0" and 损坏 as "1"; 全部 or an empty status sends no status field.
        if (status == "正常" || status == "损坏") {
            request.setStatus(if (status == "正常") "0" else "1")
        }

        val requestBody = ApiUtils.getRequestBody(request)
        val apiService = apiService.queryAssetsList(requestBody)
        subscribe(apiService, AssetsListCallback(isRefresh, baseView))
    }

    /**
     * Declared inner so that it can rewrite the presenter's cached option lists.
     */
    private inner class TypeFilterCallback(
        private val type: Int,
        baseView: AssetsListView?
    ) : BaseObserver<AssetsListTypeFilterResponseModel>(baseView) {
        override fun onSuccess(resp: AssetsListTypeFilterResponseModel) {
            baseView.hideLoading()
            // On a failed status or a null result, only a toast is shown and the caches are
            // untouched.
            if (resp.isOk && resp.result != null) {
                when (type) {
                    0 -> {
                        val categories = resp.result.categories
                        // A null or empty server list leaves the cache unchanged, but the picker
                        // is still opened with that old cache, which may be empty.
                        if (categories.isNullOrEmpty().not()) {
                            this@AssetsListPresenter.categories.clear()
                            // The placeholder goes first with an empty id. For example, three
                            // server categories become a cache of four entries, with 全部 at index
                            // 0.
                            val bean = CategoriesBean()
                            bean.setId("")
                            bean.setName("全部")
                            this@AssetsListPresenter.categories.add(bean)
                            this@AssetsListPresenter.categories.addAll(categories)
                        }
                        baseView.showCategoryPicker()
                        baseView.showCategories(this@AssetsListPresenter.categories)
                    }

                    1 -> {
                        val sysdata = resp.result.sysdata
                        if (sysdata.isNullOrEmpty().not()) {
                            this@AssetsListPresenter.sysdata.clear()
                            val bean = SysdataBean()
                            bean.setId("")
                            bean.setLabel("全部")
                            this@AssetsListPresenter.sysdata.add(bean)
                            this@AssetsListPresenter.sysdata.addAll(sysdata)
                        }
                        baseView.showSysdataPicker()
                        baseView.showSysdata(this@AssetsListPresenter.sysdata)
                    }

                    2 -> {
                        val projects = resp.result.projects
                        if (projects.isNullOrEmpty().not()) {
                            this@AssetsListPresenter.projects.clear()
                            val bean = ProjectsBean()
                            bean.setId("")
                            bean.setName("全部")
                            this@AssetsListPresenter.projects.add(bean)
                            this@AssetsListPresenter.projects.addAll(projects)
                        }
                        baseView.showProjectPicker()
                        baseView.showProjects(this@AssetsListPresenter.projects)
                    }
                }
            } else {
                baseView.showToast(resp.msg)
            }
        }

        override fun onError(msg: String) {
            baseView.hideLoading()
            baseView.showToast(msg)
        }
    }

    private inner class AssetsListCallback(
        private val isRefresh: Boolean,
        baseView: AssetsListView?
    ) : BaseObserver<AssetsListResponseModel>(baseView) {
        override fun onSuccess(resp: AssetsListResponseModel) {
            if (resp.isOk) {
                if (resp.result != null) {
                    val list = resp.result.list
                    if (list.isNullOrEmpty().not()) {
                        // The keyword is read when the response arrives, not when the request was
                        // sent.
                        val keyword = baseView.getKeyword()
                        if (keyword.isEmpty()) {
                            baseView.showAssets(list, isRefresh)
                        } else {
                            // 本地搜索：通过 name 字段过滤
                            list.removeAll {
                                !it.name.isNullOrEmpty() && !it.name.contains(keyword)
                            }
                            baseView.showAssets(list, isRefresh)
                        }
                        return
                    }
                }
            } else {
                baseView.showToast(resp.msg)
            }
            // Reached when the status fails, when the result is null or when the list is empty, so
            // the view receives a showAssets call in every outcome.
            baseView.showAssets(ArrayList(), isRefresh)
        }

        override fun onError(msg: String) {
            baseView.showToast(msg)
            baseView.showAssets(ArrayList(), isRefresh)
        }
    }

    //搜索防抖
    fun scheduleReload() {
        // Each call cancels the pending reload and schedules it again, so a burst of calls
        // triggers a single refresh 500 ms after the last one.
        mainHandler.removeCallbacks(reloadTask)
        mainHandler.postDelayed(reloadTask, 500)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The reload always restarts from a refresh (isRefresh true), never from a load-more.
     */
    private val reloadTask = Runnable {
        loadAssets(true)
    }

    override fun detachView() {
        // 取消搜索防抖回调
        mainHandler.removeCallbacks(reloadTask)
        // The pending reload is cancelled before the base detach, so it cannot fire loadAssets
        // after the view has gone.
        super.detachView()
    }
}
