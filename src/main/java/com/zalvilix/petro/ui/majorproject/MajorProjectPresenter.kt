/*
 * Drives the major-project list screen by building paged project-list requests from the filter
 * fields and the view's search keyword, and by filling three dictionary lists used as filter
 * options. Assigning type, constructionMode or constructionNature reloads at once, while
 * scheduleReload waits 500 ms and cancels any reload still pending. Each request goes through
 * subscribe with an inner callback that ends by handing a list, possibly empty, back to the view.
 * The dictionary lists are kept across calls and fetched only while they hold at most one entry,
 * and detachView cancels a pending delayed reload before the base class detaches.
 */
package com.zalvilix.petro.ui.majorproject

import android.os.Handler
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.DictDataResponseModel
import com.zalvilix.petro.repmodels.ProjectListResponseModel
import com.zalvilix.petro.reqmodels.RequestDictDataModel
import com.zalvilix.petro.reqmodels.RequestProjectListModel
import com.zalvilix.petro.utils.ApiUtils
import io.reactivex.Observable as f

class MajorProjectPresenter constructor(baseView: ProjectListView) :
    BasePresenter<ProjectListView>(baseView) {
    /**
     * Each of these three lists is reset to a single entry with an empty dictValue before its
     * fetch, and server entries are appended after it, so that entry stays at index 0.
     */
    val projectTypes: ArrayList<DictDataResponseModel.ResultBean.ListBean> = ArrayList()
    val buildTypes: ArrayList<DictDataResponseModel.ResultBean.ListBean> = ArrayList()
    val buildNatures: ArrayList<DictDataResponseModel.ResultBean.ListBean> = ArrayList()
    var projectType = ""
    var buildType = ""

    /**
     * Every assignment reloads from the first page at once, even when the value is unchanged.
     * projectType, buildType and keyword have no such setter and are not put into the request.
     */
    var constructionNature = ""
        set(value) {
            field = value
            loadProjects(true)
        }
    var constructionMode = ""
        set(value) {
            field = value
            loadProjects(true)
        }
    var keyword = ""

    var type = ""
        set(value) {
            field = value
            loadProjects(true)
        }


    /**
     * updatePage runs before setPageInfo, so the request carries the page state as updatePage
     * leaves it. The same isRefresh is captured by the callback and passed back to the view with
     * the results.
     */
    fun loadProjects(isRefresh: Boolean) {
        val requestModel = RequestProjectListModel()
        updatePage(isRefresh)
        requestModel.setPageInfo(pageInfo)
        // Empty filters are left unset on the request instead of being sent as empty strings.
        if (type?.isNotEmpty() == true) {
            requestModel.type = type
        }
        if (constructionMode?.isNotEmpty() == true) {
            requestModel.constructionMode = constructionMode
        }
        if (constructionNature?.isNotEmpty() == true) {
            requestModel.constructionNature = constructionNature
        }
        // A non-empty value from getSearchKeyword is sent as the name filter.
        val key = view.getSearchKeyword()
        if (key?.isNotEmpty() == true) {
            requestModel.name = key
        }

        // The body is built from the request model by ApiUtils.getRequestBody, and the base
        // class's subscribe runs the call with a callback bound to this request.
        val call: f<ProjectListResponseModel> = apiService.queryProjectList(ApiUtils.getRequestBody(requestModel))
        subscribe(call, ProjectListCallback(isRefresh, view))
    }


    /**
     * Every outcome ends in exactly one showProjectList call. A non-OK response, a null result, a
     * null list and an empty list all produce an empty list, and a failure also shows its message.
     */
    inner class ProjectListCallback(val isRefresh: Boolean, baseView: ProjectListView?) : BaseObserver<ProjectListResponseModel>(baseView) {
        override fun onSuccess(o: ProjectListResponseModel) {
            if (o.isOk && o.result != null && o.result.getList() != null && o.result.getList().isNotEmpty()) {
                view.showProjectList(o.result.getList(), isRefresh)
            } else {
                view.showProjectList(ArrayList<ProjectListResponseModel.ResultBean.ListBean>(), isRefresh)
            }
        }
        override fun onFailure(msg: String) {
            view.showProjectList(ArrayList<ProjectListResponseModel.ResultBean.ListBean>(), isRefresh)
            view.showToast(msg)
        }
    }

    /**
     * A Handler built with no Looper argument uses the Looper of the thread that creates the
     * presenter, so reloadTask runs on that thread.
     */
    private val handler: Handler = Handler()
    /**
     * The Runnable is kept as one instance so that removeCallbacks in scheduleReload and
     * detachView can find and drop the pending post.
     */
    private val reloadTask: Runnable = Runnable { loadProjects(true) }

    // Debounces reloads so that rapid changes lead to a single request
    fun scheduleReload() {
        handler.removeCallbacks(reloadTask)
        // Example: calls at 0 ms and 300 ms leave one post due at 800 ms, so only one request is
        // sent.
        handler.postDelayed(reloadTask, 500)
    }

    /**
     * With one entry or none, the list is reset and page 1 of up to 999 dictionary items is
     * requested. Otherwise the cached list is shown with no request.
     */
    fun loadProjectTypes() {
        // Reload while only the default "all" entry is present
        if (projectTypes.isEmpty() || projectTypes.size <= 1) {
            // Clearing first keeps a single default entry even when an earlier failed load left
            // one behind.
            projectTypes.clear()
            val defated = DictDataResponseModel.ResultBean.ListBean()
            defated.dictValue = ""
            defated.dictLabel = "全部"
            projectTypes.add(defated)
            view.showLoading("正在加载...")
            val models = RequestDictDataModel()
            models.dictType ="big_project_type"
            models.setPageInfo(1,999)
            val call: f<DictDataResponseModel> = apiService.queryDictData(ApiUtils.getRequestBody(models))
            subscribe(call, ProjectTypeCallback(view))
        } else {
            view.hideRefresh()
            view.showProjectTypes(projectTypes)
        }
    }

    /**
     * On a non-OK response or a failure the list keeps only its first entry, so the next
     * loadProjectTypes call requests it again. The list is shown in every case.
     */
    inner class ProjectTypeCallback(baseView: ProjectListView?) : BaseObserver<DictDataResponseModel>(baseView) {
        override fun onSuccess(o: DictDataResponseModel) {
            view.hideLoading()
            if (o.isOk) {
                if (o.result != null && o.result.getList() != null) {
                    projectTypes.addAll(o.result.getList())
                }
            } else {
                view.showToast(o.msg)
            }
            view.hideRefresh()
            view.showProjectTypes(projectTypes)
        }
        override fun onFailure(msg: String) {
            view.hideLoading()
            view.showToast(msg)
            view.hideRefresh()
            view.showProjectTypes(projectTypes)
        }
    }

    /**
     * Same flow as loadProjectTypes for the build-type dictionary; both paths end with
     * showStatusTypes.
     */
    fun loadBuildTypes() {
        if (buildTypes.isEmpty() || buildTypes.size <= 1) {
            buildTypes.clear()
            val defated = DictDataResponseModel.ResultBean.ListBean()
            defated.dictValue = ""
            defated.dictLabel = "全部"
            buildTypes.add(defated)
            view.showLoading("正在加载...")
            val models = RequestDictDataModel()
            models.dictType ="big_project_build_type"
            models.setPageInfo(1,999)
            val call: f<DictDataResponseModel> = apiService.queryDictData(ApiUtils.getRequestBody(models))
            subscribe(call, BuildTypeCallback(view))
        } else {
            view.showLoading()
            view.showStatusTypes(buildTypes)
        }
    }

    inner class BuildTypeCallback(baseView: ProjectListView?) : BaseObserver<DictDataResponseModel>(baseView) {
        override fun onSuccess(o: DictDataResponseModel) {
            view.hideLoading()
            if (o.isOk) {
                if (o.result != null && o.result.getList() != null) {
                    buildTypes.addAll(o.result.getList())
                }
            } else {
                view.showToast(o.msg)
            }
            view.showLoading()
            view.showStatusTypes(buildTypes)
        }
        override fun onFailure(msg: String) {
            view.hideLoading()
            view.showToast(msg)
            view.showLoading()
            view.showStatusTypes(buildTypes)
        }
    }

    /**
     * Same flow as loadProjectTypes for the build-nature dictionary; both paths end with
     * showNatureFilter and showLevelTypes.
     */
    fun loadBuildNatures() {
        if (buildNatures.isEmpty() || buildNatures.size <= 1) {
            buildNatures.clear()
            val defated = DictDataResponseModel.ResultBean.ListBean()
            defated.dictValue = ""
            defated.dictLabel = "全部"
            buildNatures.add(defated)
            view.showLoading("正在加载...")
            val models = RequestDictDataModel()
            models.dictType ="big_project_build_nature"
            models.setPageInfo(1,999)
            val call: f<DictDataResponseModel> = apiService.queryDictData(ApiUtils.getRequestBody(models))
            subscribe(call, BuildNatureCallback(view))
        } else {
            view.showNatureFilter()
            view.showLevelTypes(buildNatures)
        }
    }

    inner class BuildNatureCallback(baseView: ProjectListView?) : BaseObserver<DictDataResponseModel>(baseView) {
        override fun onSuccess(o: DictDataResponseModel) {
            view.hideLoading()
            if (o.isOk) {
                if (o.result != null && o.result.getList() != null) {
                    buildNatures.addAll(o.result.getList())
                }
            } else {
                view.showToast(o.msg)
            }
            view.showNatureFilter()
            view.showLevelTypes(buildNatures)
        }
        override fun onFailure(msg: String) {
            view.hideLoading()
            view.showToast(msg)
            view.showNatureFilter()
            view.showLevelTypes(buildNatures)
        }
    }

    /**
     * Dropping the pending reload first keeps a delayed loadProjects from running after detaching.
     */
    override fun detachView() {
        handler.removeCallbacks(reloadTask)
        super.detachView()
    }
}
