/*
 * Splits a successful emergency-contact response into core contacts (isCore "1") and the rest: the
 * rest go to showContacts, and the first core contact becomes the presenter's selectedContact and
 * fills the detail view.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.repmodels.ContactListResponseModel

class ContactListCallback(
    private val presenter: ContactListPresenter,
    private val isRefresh: Boolean,
    baseView: ContactListView
) : BaseObserver<ContactListResponseModel>(baseView) {
    override fun onSuccess(model: ContactListResponseModel) {
        if (model.isOk && model.result?.list?.isNotEmpty() == true ) {
            // Example: A(isCore "0"), B("1"), C("1") shows [A] and selects B; if every contact is
            // core, an empty list is shown and the page is not reduced.
            val core = model.result!!.list!!.filter { it.isCore == "1" }
            model.result!!.list!!.removeAll(core)
            presenter.baseView.showContacts(model.result!!.list, isRefresh)
            if (core.isNotEmpty()) {
                presenter.selectedContact = core[0]
                presenter.selectedContact?.let { presenter.baseView.showContactDetail(it.teamMemberName, it.phone) }
            }
        } else {
            // A failed response or an empty list steps the page back and still calls showContacts
            // with an empty list.
            ContactListPresenter.clearSelection(presenter)
            presenter.baseView.showContacts(java.util.ArrayList(), isRefresh)
        }
    }

    override fun onError(msg: String) {
        ContactListPresenter.clearSelection(presenter)
        presenter.baseView.showContacts(java.util.ArrayList(), isRefresh)
        presenter.baseView.showToast(msg)
    }
}
