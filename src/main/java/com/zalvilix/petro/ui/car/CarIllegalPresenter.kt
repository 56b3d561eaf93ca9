package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.CarIllegalListResponseModel
import com.zalvilix.petro.repmodels.RemoveScoreListResponseModel
import com.zalvilix.petro.utils.ApiUtils

class CarIllegalPresenter(view: IllegalListView) : BasePresenter<IllegalListView>(view) {

    var carNumber: String = ""
    var carInfoId: String = ""

    // A car number loads the paged illegal list; otherwise a car info id loads the score removal records
    fun queryIllegal(isRefresh: Boolean) {
        // carNumber wins when both are set. When both are empty nothing is requested, so the view
        // gets no callback at all.
        if (carNumber.isNotEmpty()) {
            // Only the paged illegal list updates the page. The score removal request
            // below is sent without pages.
            updatePage(isRefresh)
            subscribe(
                apiService.queryIllegalRecords(
                    ApiUtils.getRequestBodyByParamWithPage(
                        pageInfo,
                        "carNumber",
                        this.carNumber,
                        "status",
                        "1"
                    )
                ),
                IllegalListCallback(isRefresh, view)
            )
        } else if (carInfoId.isNotEmpty()) {
            subscribe(
                apiService.queryRemoveScoreRecords(
                    ApiUtils.getRequestBodyByParam("carInfoId", this.carInfoId)
                ),
                ScoreRemoveCallback(view)
            )
        }
    }

    /**
     * The view always receives a list, so it can clear old records. The list is empty for a not-ok
     * response, a null or empty result, or an error.
     */
    private inner class ScoreRemoveCallback(view: IllegalListView) :
        BaseObserver<RemoveScoreListResponseModel>(view) {

        override fun onSuccess(o: RemoveScoreListResponseModel) {
            if (o.isOk && o.result?.isNotEmpty() == true) {
                baseView.showScoreRecords(o.result)
            } else {
                baseView.showScoreRecords(ArrayList())
            }
        }

        override fun onError(msg: String) {
            baseView.showScoreRecords(ArrayList())
            view.showToast(msg)
        }
    }

    private inner class IllegalListCallback(
        private val isRefresh: Boolean,
        view: IllegalListView
    ) : BaseObserver<CarIllegalListResponseModel>(view) {

        /**
         * isRefresh is passed through unchanged, so an empty page still reaches the view with the
         * same flag.
         */
        override fun onSuccess(o: CarIllegalListResponseModel) {
            if (o.isOk && o.result?.list?.isNotEmpty() == true) {
                baseView.showIllegalList(o.result.list, isRefresh)
            } else {
                baseView.showIllegalList(ArrayList(), isRefresh)
            }
        }

        /**
         * The list is cleared before the toast, so the view is updated even on failure.
         */
        override fun onError(msg: String) {
            baseView.showIllegalList(ArrayList(), isRefresh)
            view.showToast(msg)
        }
    }
}
