/*
 * Loads one enterprise's shuttle cars page by page for an EnterpriseCarListView, in the same flow
 * as CarListPresenter but with type "1" and the enterpriseId and shift filters. Callers set the
 * two fields first and then call loadEnterpriseCars. The callback shows the list, or on no data or
 * an error it undoes the page step and shows an empty list.
 */
package com.zalvilix.petro.ui.trafictravel

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.CarListResponseModel
import com.zalvilix.petro.reqmodels.RequestCarListModel
import com.zalvilix.petro.utils.ApiUtils

class EnterpriseCarPresenter(baseView: EnterpriseCarListView)
    : BasePresenter<EnterpriseCarListView>(baseView) {
    /**
     * Both fields are read only when a request is built, so a change takes effect on the next
     * loadEnterpriseCars call.
     */
    var shift = "0"
    var enterpriseId = ""

    fun loadEnterpriseCars(isRefresh: Boolean) {
        updatePage(isRefresh)
        val carListModel = RequestCarListModel()
        carListModel.setPageInfo(pageInfo)
        carListModel.setType("1")
        carListModel.setEnterpriseId(enterpriseId)
        carListModel.setShift(shift)
        val observable = apiService.queryShuttleCars(ApiUtils.getRequestBody(carListModel))
        subscribe(observable, EnterpriseCarCallback(isRefresh, baseView))
    }

    inner class EnterpriseCarCallback(private val isRefresh: Boolean,
                                      v: EnterpriseCarListView?) : BaseObserver<CarListResponseModel>(v) {
        override fun onSuccess(t: CarListResponseModel) {
            // An ok response with a null or empty list counts as no data: the page is stepped back
            // and an empty list shown.
            if (t.isOk() && t.getResult()?.getList()?.isNotEmpty() == true) {
                // The cast is there because this view's showCars takes an ArrayList rather than a
                // List.
                baseView.showCars(t.getResult()?.getList() as ArrayList<CarListResponseModel.ResultBean.ListBean>, isRefresh)
            } else {
                reducePage()
                baseView.showCars(ArrayList(), isRefresh)
            }
        }

        override fun onError(msg: String) {
            reducePage()
            baseView.showCars(ArrayList(), isRefresh)
            baseView.showToast(msg)
        }
    }
}
