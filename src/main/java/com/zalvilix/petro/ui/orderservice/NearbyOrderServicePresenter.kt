/*
 * Loads one page of order services near a stored coordinate and passes it to the view. A caller
 * sets longitude and latitude, then calls loadNearby. loadNearby steps the inherited page state
 * through updatePage, sends pageInfo and the coordinate as text, and subscribes
 * NearbyListCallback. The callback hands the rows to the view, or gives the page back through
 * reducePage when nothing usable came back.
 */
package com.zalvilix.petro.ui.orderservice

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.OrderServiceResponseModel
import com.zalvilix.petro.reqmodels.RequestOrderServiceModel
import com.zalvilix.petro.utils.ApiUtils

class NearbyOrderServicePresenter(view: OrderServiceView) :
    BasePresenter<OrderServiceView>(view) {

    /**
     * Defaults to 0.0 and is sent as the text "0.0" unless it is set before loadNearby runs;
     * latitude below works the same way.
     */
    var longitude = 0.0

    var latitude = 0.0

    /**
     * Captures the refresh flag of the call that created it, so a late reply is still shown as a
     * reload or an append to match its own request.
     */
    inner class NearbyListCallback(
        private val refresh: Boolean,
        view: OrderServiceView
    ) : BaseObserver<OrderServiceResponseModel>(view) {
        override fun onSuccess(responseModel: OrderServiceResponseModel) {
            // Every outcome calls showOrderList once with the same refresh flag. Failures pass an
            // empty list and also call reducePage.
            if (responseModel.isOk()) {
                val list = responseModel.result?.list
                if (!list.isNullOrEmpty()) {
                    view.showOrderList(list, refresh)
                } else {
                    reducePage()
                    view.showOrderList(ArrayList(), refresh)
                }
            } else {
                reducePage()
                view.showOrderList(ArrayList(), refresh)
            }
        }

        override fun onFailure(msg: String) {
            reducePage()
            view.showOrderList(ArrayList(), refresh)
            // Only a transport failure shows a message; an unsuccessful response in onSuccess
            // clears the list without telling the user why.
            view.showToast(msg)
        }
    }

    fun loadNearby(refresh: Boolean) {
        // The same refresh flag goes to updatePage here and, through the callback, to
        // showOrderList, so paging and display agree on whether this is a reload.
        updatePage(refresh)
        val requestModel = RequestOrderServiceModel()
        requestModel.setPageInfo(pageInfo)
        requestModel.setLongitudePeople("$longitude")
        requestModel.setLatitudePeople("$latitude")
        val observable =
            apiService.queryOrderServices(ApiUtils.getRequestBody(requestModel))
        subscribe(observable, NearbyListCallback(refresh, view))
    }

}
