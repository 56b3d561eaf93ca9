/*
 * Splits one enterprise-info reply into advertisements and articles for a TalentRecruitmentView,
 * and clears both on failure.
 */
package com.zalvilix.petro.ui.talentrecruitment

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.repmodels.RecruitmentExterprisesInfoResponseModel

class EnterpriseInfoCallback(private val view: TalentRecruitmentView) :
    BaseObserver<RecruitmentExterprisesInfoResponseModel>(view) {
    override fun onSuccess(o: RecruitmentExterprisesInfoResponseModel) {
        if (o.isOk && null != o.result) {
            // On success, each list is pushed only when it is non-empty, so an empty or null list
            // leaves the view's current content as it is.
            if (null != o.result!!.advertisementList && o.result!!.advertisementList!!.isNotEmpty()) {
                view.showAdvertisements(
                    o.result!!.advertisementList!!
                )
            }
            if (null != o.result!!.articleList && o.result!!.articleList!!.isNotEmpty()) {
                view.showArticles(
                    o.result!!.articleList!!
                )
            }
        } else {
            // A not-ok reply clears both sections and shows the server message; onError does the
            // same with the error text.
            view.showAdvertisements(ArrayList())
            view.showArticles(ArrayList())
            view.showToast(o.msg)
        }
    }

    override fun onError(msg: String) {
        view.showAdvertisements(ArrayList())
        view.showArticles(ArrayList())
        view.showToast(msg)
    }
}
