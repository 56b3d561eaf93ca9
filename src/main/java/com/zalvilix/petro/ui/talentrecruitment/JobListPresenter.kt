/*
 * Fetches paged job listings for one company and hands each page to a JobListView. loadJobs
 * updates the inherited page state, builds a request from that state and the two company fields,
 * and subscribes a callback that reports the result. On an empty, rejected or failed response the
 * callback calls reducePage and still sends the view an empty list, so the page state and the view
 * stay in step.
 */
package com.zalvilix.petro.ui.talentrecruitment

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.JobListResponseModel
import com.zalvilix.petro.reqmodels.RequestJobListModel
import com.zalvilix.petro.utils.ApiUtils
import java.util.ArrayList

class JobListPresenter(baseView: JobListView) : BasePresenter<JobListView>(baseView) {

    /**
     * Both fields default to empty and are copied into every request, so set them before the first
     * loadJobs call.
     */
    var companyId = ""
    var companyName = ""

    fun loadJobs(isRefresh: Boolean) {
        // This must run before the request body is built, because setPageInfo reads pageInfo as
        // updatePage leaves it.
        updatePage(isRefresh)
        val body = ApiUtils.getRequestBody(RequestJobListModel().apply {
            setPageInfo(this@JobListPresenter.pageInfo)
            companyName = this@JobListPresenter.companyName
            companyId = this@JobListPresenter.companyId
        })
        subscribe(apiService.queryJobs(body), JobListPageCallback(isRefresh, baseView))
    }

    /**
     * The callback keeps isRefresh from the call that made the request, so the view can tell a
     * refresh page from a load-more page even if answers arrive late.
     */
    private inner class JobListPageCallback(private val isRefresh: Boolean, view: JobListView) : BaseObserver<JobListResponseModel>(view) {
        override fun onSuccess(data: JobListResponseModel) {
            if (data.isOk && null != data.result && !data.result.list.isNullOrEmpty()) {
                baseView.showJobs(data.result.list, isRefresh)
            } else {
                // Empty, failed and error responses all step the page back and still call showJobs
                // with an empty list.
                reducePage()
                baseView.showJobs(ArrayList(), isRefresh)
            }
        }

        /**
         * A failed request does the same rollback and empty delivery as an empty success, then
         * also shows the error message as a toast.
         */
        override fun onFailure(msg: String) {
            reducePage()
            baseView.showJobs(ArrayList(), isRefresh)
            baseView.showToast(msg)
        }
    }
}
