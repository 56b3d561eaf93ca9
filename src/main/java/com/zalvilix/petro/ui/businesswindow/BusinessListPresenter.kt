/*
 * Loads pages of business windows filtered by the view's search keyword and passes each result to
 * the view. Calls come either directly through fetchBusinessList or, debounced, through
 * scheduleRefresh, which always refetches from the start. Both paths use the base presenter's
 * paging state: it is advanced before the request and rolled back with reducePage when nothing
 * comes back. A pending debounced fetch sits on a main-thread handler and is cancelled in
 * detachView.
 */
package com.zalvilix.petro.ui.businesswindow

import android.os.Handler
import android.os.Looper
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.BusinessWindowListResponseModel
import com.zalvilix.petro.reqmodels.RequestBusinessWindowListModel
import com.zalvilix.petro.utils.ApiUtils
import io.reactivex.Observable as f

class BusinessListPresenter(baseView: BusinessListView) : BasePresenter<BusinessListView>(baseView) {

    private val handler: Handler = Handler(Looper.getMainLooper())
    private val refreshTask: Runnable = Runnable {
        fetchBusinessList(true)
    }

    // Debounced reload: only the last call within 500 ms triggers a fetch.
    fun scheduleRefresh() {
        handler.removeCallbacks(refreshTask)
        handler.postDelayed(refreshTask, 500)
    }

    /**
     * The refresh flag steers updatePage before the request and is also passed back unchanged to
     * showBusinessList in every outcome.
     */
    fun fetchBusinessList(refresh: Boolean) {
        updatePage(refresh)
        val requestModel = RequestBusinessWindowListModel()
        requestModel.setPageInfo(pageInfo)
        requestModel.setCompanyName(view.getSearchKeyword())
        val observable: f<BusinessWindowListResponseModel> =
            ApiUtils.getRequestBody(requestModel).let { apiService.queryBusinessWindows(it) }
        subscribe(observable, object : BaseObserver<BusinessWindowListResponseModel>(view) {
            override fun onSuccess(model: BusinessWindowListResponseModel) {
                // An ok response with a null or empty list counts as no data, so running past the
                // last page also rolls the page back and delivers an empty list.
                if (model.isOk() && model.getResult() != null
                    && model.getResult()?.getList() != null
                    && model.getResult()?.getList()?.isNotEmpty()!!
                ) {
                    view.showBusinessList(model.getResult()?.getList()!!, refresh)
                } else {
                    // Both empty results and failures call reducePage before answering.
                    reducePage()
                    view.showBusinessList(ArrayList(), refresh)
                }
            }

            override fun onFailure(msg: String) {
                reducePage()
                view.showBusinessList(ArrayList(), refresh)
                // Unlike the empty-result branch, a failure also shows the error message as a
                // toast.
                view.showToast(msg)
            }
        })
    }

    override fun detachView() {
        // Cancelling first keeps a queued fetch from running after the view is detached.
        handler.removeCallbacks(refreshTask)
        super.detachView()
    }
}
