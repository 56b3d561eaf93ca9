/*
 * Searches the enterprise's departments by the view's keyword and shows the matches. If the
 * keyword is empty, search skips the request and shows an empty list. Otherwise it posts the
 * enterprise id and the name, and applies a reply only if no later search has started since.
 * scheduleSearch debounces calls through a main-thread Handler, and detachView cancels a pending
 * search.
 */
package com.zalvilix.petro.ui.smartoffice

import android.os.Handler
import android.os.Looper
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.SearchDepartmentInfoResponseModel
import com.zalvilix.petro.utils.ApiUtils

class SearchDepartmentPresenter(baseView: SearchDepartmentView) :
    BasePresenter<SearchDepartmentView>(baseView) {

    private val handler = Handler(Looper.getMainLooper())
    private val searchTask = Runnable { this.search() }

    /**
     * Counts search() calls, so a reply is applied only when it belongs to the latest call.
     */
    private var searchGeneration = 0

    fun search() {
        // Each call takes a new number. For example, with calls 1 and 2 in flight, a late reply to
        // call 1 sees 2 and is ignored.
        val generation = ++searchGeneration
        val keyword = baseView.keyword
        // The generation is bumped before this check, so a pending reply for an older keyword is
        // dropped once the list is cleared.
        if (keyword.isEmpty()) {
            baseView.showSearchResults(ArrayList())
            return
        }
        val requestBody = ApiUtils.getRequestBodyByParam(
            "enterpriseId", UserDbModel.getEnterpriseId(), "name", keyword
        )
        val searchDepartment = apiService.queryDepartmentByEnterpriseId(requestBody)
        subscribe(searchDepartment,
            object : BaseObserver<SearchDepartmentInfoResponseModel>(baseView) {
                override fun onSuccess(searchDepartmentInfoResponseModel: SearchDepartmentInfoResponseModel) {
                    if (generation != searchGeneration) return
                    // A non-OK, null or empty result shows an empty list.
                    if (searchDepartmentInfoResponseModel.isOk && searchDepartmentInfoResponseModel.result != null && searchDepartmentInfoResponseModel.result.isNotEmpty()) {
                        baseView.showSearchResults(searchDepartmentInfoResponseModel.result)
                    } else {
                        baseView.showSearchResults(ArrayList())
                    }
                }

                override fun onError(msg: String) {
                    if (generation != searchGeneration) return
                    baseView.showSearchResults(ArrayList())
                    baseView.showToast(msg)
                }
            })
    }

    // Debounces the search: only the last call within 500 ms runs it
    fun scheduleSearch() {
        handler.removeCallbacks(searchTask)
        handler.postDelayed(searchTask, 500)
    }

    override fun detachView() {
        handler.removeCallbacks(searchTask)
        super.detachView()
    }
}
