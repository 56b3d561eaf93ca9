/*
 * Loads pages of emergency events for an EventListView. loadEvents builds a request from the
 * status filter, the name the view returns and the inherited pageInfo, then subscribes an inner
 * callback. The callback keeps the request's isRefresh flag so each page reaches the view with it.
 * An empty or not-ok reply, or a failure, calls reducePage and gives the view an empty list; a
 * failure also shows a toast.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.EmergencyEventListResponseModel
import com.zalvilix.petro.reqmodels.RequestEmergencyEventListModel
import com.zalvilix.petro.utils.ApiUtils

class EmergencyEventListPresenter(view: EventListView) : BasePresenter<EventListView>(view) {

    companion object

    /**
     * Only "0" or "1" is sent as eventStatus. Any other value, including the default "-1", leaves
     * the status filter unset.
     */
    var status: String = "-1"

    fun loadEvents(isRefresh: Boolean) {
        updatePage(isRefresh)
        val model = RequestEmergencyEventListModel()
        if ("0" == status || "1" == status) {
            model.eventStatus = status
        }
        val eventName = view.getEventName()
        if (!eventName.isNullOrEmpty()) {
            model.eventName = eventName
        }
        model.pageInfo = pageInfo
        val observable = apiService.queryEmergencyEvents(ApiUtils.getRequestBody(model))
        subscribe(observable, EventListCallback(isRefresh, view))
    }

    private inner class EventListCallback(val mIsRefresh: Boolean, view: EventListView) : BaseObserver<EmergencyEventListResponseModel>(view) {

        override fun onSuccess(o: EmergencyEventListResponseModel) {
            if (o.isOk && o.result != null && !o.result!!.list.isNullOrEmpty()) {
                @Suppress("UNCHECKED_CAST")
                view.showEvents(o.result!!.list as ArrayList<EmergencyEventListResponseModel.ResultBean.ListBean>, mIsRefresh)
            } else {
                reducePage()
                view.showEvents(ArrayList(), mIsRefresh)
            }
        }

        override fun onFailure(msg: String) {
            reducePage()
            view.showEvents(ArrayList(), mIsRefresh)
            view.showToast(msg)
        }
    }

}
