/*
 * Loads one project's detail and progress list for MajorProjectDetailView. loadProject stores the
 * id and fetchProcess reuses it, so pull-to-refresh asks for the same project. Every outcome calls
 * showDetail exactly once, passing null on a server error, a request failure, or a missing result
 * or detail.
 */
package com.zalvilix.petro.ui.majorproject

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.ProjectProcessResponseModel
import com.zalvilix.petro.reqmodels.RequestProjectProcessModel
import com.zalvilix.petro.utils.ApiUtils

class ProjectProcessPresenter(baseView: MajorProjectDetailView) : BasePresenter<MajorProjectDetailView>(baseView) {
    /**
     * Empty until loadProject runs; fetchProcess called earlier sends an empty id.
     */
    private var projectId: String = ""

    fun loadProject(value: String) {
        projectId = value
        fetchProcess()
    }

    fun fetchProcess() {
        val requestModel = RequestProjectProcessModel()
        requestModel.id = projectId
        requestModel.setPageInfo(1, 1)
        val body = ApiUtils.getRequestBody(requestModel)
        val observable = apiService.queryProjectProgress(body)
        subscribe(observable, object : BaseObserver<ProjectProcessResponseModel>(view) {

            override fun onSuccess(o: ProjectProcessResponseModel) {
                if (o.isOk) {
                    // With no result only the detail is cleared; the progress list already shown
                    // stays as it was.
                    if (o.result == null) {
                        view.showDetail(null)
                    } else {
                        o.result?.let {
                            if (it.detail == null) {
                                view.showDetail(null)
                            } else {
                                view.showDetail(it.detail)
                            }

                            // A null or empty list is shown as empty, so any list already
                            // shown is cleared.
                            view.showProcessList(it.list.orEmpty())
                        }

                    }
                } else {
                    view.showDetail(null)
                    // Shows the server's message so the user sees why the detail is empty.
                    view.showToast(o.msg)
                }
            }

            override fun onFailure(msg: String) {
                view.showDetail(null)
                view.showToast(msg)
            }
        })
    }
}
