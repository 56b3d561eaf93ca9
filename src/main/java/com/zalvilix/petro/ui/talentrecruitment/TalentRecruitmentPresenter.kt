/*
 * Loads the paged talent-recruitment list and, on refresh, the enterprise advertisements and
 * articles, each handled by its own callback. The inner callback shares the presenter's page
 * counter: it steps the counter back on empty or failed replies, so paging resumes from the same
 * page. The enterprise request runs only when isRefresh is true, so load-more calls do not reload
 * it.
 */
package com.zalvilix.petro.ui.talentrecruitment

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.reqmodels.RequestEnterpriseRecruitmentModel
import com.zalvilix.petro.repmodels.TalentRecruitmentResponseModel
import com.zalvilix.petro.utils.ApiUtils

class TalentRecruitmentPresenter(baseView: TalentRecruitmentView) :
    BasePresenter<TalentRecruitmentView>(baseView) {
    /**
     * 获取招聘列表
     */
    fun loadRecruitments(isRefresh: Boolean) {
        // Adjusts the shared page counter before it is copied into the request model.
        updatePage(isRefresh)
        val params = RequestEnterpriseRecruitmentModel()
        params.pageInfo = pageInfo
        val f = apiService.queryTalentRecruitment(ApiUtils.getRequestBody(params))
        subscribe(f, TalentRecruitmentCallback(isRefresh, view))
        if (isRefresh) {
            // Sent after the list request has been subscribed; its reply goes through
            // EnterpriseInfoCallback and updates only the advertisement and article sections.
            loadEnterpriseInfo()
        }
    }

    /**
     * 获取人才招聘企业信息
     */
    fun loadEnterpriseInfo() {
        val params = RequestEmptyParamModel()
        val f = apiService.queryRecruitmentRotation(ApiUtils.getRequestBody(params))
        subscribe(f, EnterpriseInfoCallback(view))
    }

    /**
     * This is an inner class so that it can call reducePage on the presenter whose counter
     * produced the request.
     */
    private inner class TalentRecruitmentCallback(private val isRefresh: Boolean,
                                                  private val view: TalentRecruitmentView) :
        BaseObserver<TalentRecruitmentResponseModel>(view) {
        override fun onSuccess(o: TalentRecruitmentResponseModel) {
            if (o.isOk && null != o.result && null != o.result!!.list &&
                o.result!!.list!!.isNotEmpty()
            ) {
                view.showRecruitments(
                    o.result!!.list!!, isRefresh
                )
            } else {
                // The page number is stepped back before the view gets an empty list, so a later
                // load-more asks for the same page again.
                this@TalentRecruitmentPresenter.reducePage()
                view.showRecruitments(ArrayList(),
                    isRefresh)
            }
        }

        /**
         * An error also steps the page back, then hands the view an empty list with the same
         * refresh flag before showing the message.
         */
        override fun onError(msg: String) {
            this@TalentRecruitmentPresenter.reducePage()
            view.showRecruitments(ArrayList(),
                isRefresh)
            view.showToast(msg)
        }
    }

}
