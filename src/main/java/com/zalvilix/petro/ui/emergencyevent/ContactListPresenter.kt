/*
 * Starts a paged emergency-contact request and hands the response to a ContactListCallback bound
 * to the same isRefresh flag, which fills the view and selectedContact.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.ContactListResponseModel
import com.zalvilix.petro.utils.ApiUtils

class ContactListPresenter(baseView: ContactListView) :
    BasePresenter<ContactListView>(baseView) {
    var selectedContact: ContactListResponseModel.ResultBean.ListBean? = null
    fun loadContacts(isRefresh: Boolean) {
        // updatePage must run before pageInfo is read, so that the request carries the page chosen
        // for this load.
        updatePage(isRefresh)
        val requestBody = ApiUtils.getRequestBodyByParamWithPage(pageInfo, "teamMemberName", "")
        val observable = apiService.queryEmergencyContacts(requestBody)
        subscribe(observable, ContactListCallback(this, isRefresh, baseView))
    }

    companion object{
        /**
         * Just calls reducePage(). The callback uses it when a load fails or returns no contacts.
         */
        fun clearSelection(presenter: ContactListPresenter) =
            presenter.reducePage()
    }
}
