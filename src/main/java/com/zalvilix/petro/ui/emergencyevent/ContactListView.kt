package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.ContactListResponseModel

/**
 * showContacts receives each page together with the isRefresh flag it was requested with.
 */
interface ContactListView: BaseView {

    fun showContacts(contacts: List<ContactListResponseModel.ResultBean.ListBean>, isRefresh: Boolean)

    fun showContactDetail(name: String?, phone: String?)

}
