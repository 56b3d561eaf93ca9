/*
 * Fetches all departments under departmentId and shows those whose name contains the view's
 * keyword. loadDepartments asks for page 1 with size 999, filters the reply in place and passes it
 * to showMoreDepartments; an empty or failed reply shows an empty list. scheduleLoad defers the
 * load on a main-thread Handler, and detachView cancels any pending run.
 */
package com.zalvilix.petro.ui.smartoffice

import android.os.Handler
import android.os.Looper
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.DepartmentMoreInfoResponseModel
import com.zalvilix.petro.reqmodels.RequestDepartmentInfoMoreModel
import com.zalvilix.petro.utils.ApiUtils

class DepartmentMorePresenter(baseView: DepartmentMoreView) :
    BasePresenter<DepartmentMoreView>(baseView) {

    private val handler = Handler(Looper.getMainLooper())
    private val refreshTask = Runnable { this.loadDepartments() }

    /**
     * Sent as the request id, so callers must set it before loading.
     */
    var departmentId = ""

    fun loadDepartments() {
        // Read when the request is built, so the filter uses the keyword typed then, not the
        // keyword at the time the reply arrives.
        val keyword = baseView.keyword
        val departmentInfoMoreRequestModel = RequestDepartmentInfoMoreModel()
        departmentInfoMoreRequestModel.id = departmentId
        departmentInfoMoreRequestModel.setPageInfo(1, 999)

        val requestBody = ApiUtils.getRequestBody(departmentInfoMoreRequestModel)
        val departmentMore = apiService.queryDepartmentAllInfo(requestBody)
        subscribe(departmentMore,
            object : BaseObserver<DepartmentMoreInfoResponseModel>(baseView) {
                override fun onSuccess(responseModel: DepartmentMoreInfoResponseModel) {
                    if (responseModel.isOk && responseModel.result != null) {
                        val listBeans = responseModel.result.list
                        if (listBeans != null && listBeans.isNotEmpty()) {
                            if (keyword.isNotEmpty()) {
                                // Removes non-matching entries from the reply list itself; a null
                                // name counts as empty, so with keyword "IT" a nameless entry is
                                // dropped.
                                val banners = listBeans.iterator()
                                while (banners.hasNext()) {
                                    val name = banners.next().name ?: ""
                                    if (!name.contains(keyword)) {
                                        banners.remove()
                                    }
                                }
                                baseView.showMoreDepartments(listBeans)
                            } else {
                                baseView.showMoreDepartments(listBeans)
                            }
                            return
                        }
                    }
                    // Reached when the reply is not OK, has no result, or its list is null or
                    // empty.
                    baseView.showMoreDepartments(ArrayList())
                }

                override fun onError(msg: String) {
                    baseView.showMoreDepartments(ArrayList())
                    baseView.showToast(msg)
                }
            })
    }

    // Debounces the load: only the last call within 500 ms runs it
    fun scheduleLoad() {
        handler.removeCallbacks(refreshTask)
        handler.postDelayed(refreshTask, 500)
    }

    override fun detachView() {
        handler.removeCallbacks(refreshTask)
        super.detachView()
    }
}
