/*
 * Pages through shuttle cars for a CarListView. loadCars moves the page state kept in
 * BasePresenter, sends a request with type "2" and hands the reply to CarListCallback, which calls
 * showCars on every path. Each path that shows no cars, errors included, calls reducePage to undo
 * the page step that updatePage made.
 */
package com.zalvilix.petro.ui.trafictravel

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.CarListResponseModel
import com.zalvilix.petro.reqmodels.RequestCarListModel
import com.zalvilix.petro.utils.ApiUtils

class CarListPresenter(baseView: CarListView) : BasePresenter<CarListView>(baseView) {

    /**
     * updatePage has to run before pageInfo is read, so that the request carries the page just
     * chosen for a refresh or a load-more.
     */
    fun loadCars(isRefresh: Boolean) {
        updatePage(isRefresh)
        val carListModel = RequestCarListModel()
        carListModel.setPageInfo(pageInfo)
        carListModel.setType("2")
        val observable = apiService.queryShuttleCars(ApiUtils.getRequestBody(carListModel))
        subscribe(observable, CarListCallback(isRefresh, baseView))
    }

    inner class CarListCallback(private val isRefresh: Boolean,
                                v: CarListView?) : BaseObserver<CarListResponseModel>(v) {
        override fun onSuccess(t: CarListResponseModel) {
            // Only an ok response with a non-empty list returns early; every other case falls
            // through to step the page back and show an empty list.
            if (t.isOk()) {
                if (t.getResult()?.getList()?.isNotEmpty() == true) {
                    baseView.showCars(t.getResult()?.getList()!!, isRefresh)
                    return
                }
            }
            reducePage()
            baseView.showCars(ArrayList(), isRefresh)
        }

        /**
         * An error also clears the shown list before it shows msg as a toast.
         */
        override fun onError(msg: String) {
            reducePage()
            baseView.showCars(ArrayList(), isRefresh)
            baseView.showToast(msg)
        }
    }
}
