package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.ContactListResponseModel

/**
 * showContacts receives each page together with the isLoadMore flag it was requested with.
 */
interface ContactListView: BaseView {

    fun showContacts(contacts: List<ContactListResponseModel.ResultBean.ListBean>, isLoadMore: Boolean)

    fun showContactDetail(name: String?, phone: String?)

}
