/*
 * Loads the paged article list and the header info (banners and two section types) and pushes the
 * results to the view. loadKnowledgeList moves the page state and requests a page. On a refresh it
 * also calls loadHeaderInfo, which clears the stored types and hides both sections before it sends
 * its request. The callbacks are inner classes so they can call reducePage and write the type
 * fields that the activity's tap handlers read.
 */
package com.zalvilix.petro.ui.knowledgebase

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.KnowledgeBaseInfoResponseModel
import com.zalvilix.petro.repmodels.KnowledgeListResponseModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.reqmodels.RequestKnowledgeListModel
import com.zalvilix.petro.utils.ApiUtils

class KnowledgeBasePresenter(baseView: KnowledgeBaseView) : BasePresenter<KnowledgeBaseView>(baseView) {
    /**
     * Set by KnowledgeBaseInfoCallback when a type's dictLabel matches, and cleared on every
     * header reload.
     */
    var onlineStudyType: KnowledgeBaseInfoResponseModel.ResultBean.TypeBean? = null
    var expandStudyType: KnowledgeBaseInfoResponseModel.ResultBean.TypeBean? = null

    fun loadKnowledgeList(refresh: Boolean) {
        // The page state is updated before pageInfo is copied into the request, so the request
        // carries the page that updatePage leaves.
        updatePage(refresh)
        val mode = RequestKnowledgeListModel()
        mode.setPageInfo(pageInfo)
        val body = ApiUtils.getRequestBody(mode)
        val observable = apiService.queryKnowledgeArticles(body)
        subscribe(observable, KnowledgeListCallback(view, refresh))

        // Header info is reloaded only on a refresh, never on load-more.
        if (refresh) {
            loadHeaderInfo()
        }
    }

    private fun loadHeaderInfo() {
        // Clearing first keeps types from an earlier response from outliving a failed or
        // label-less reload.
        onlineStudyType = null
        expandStudyType = null
        view.setSectionVisibility(false, false)

        val mode = RequestEmptyParamModel()
        val body = ApiUtils.getRequestBody(mode)
        val observable = apiService.queryKnowledgeBase(body)
        subscribe(observable, KnowledgeBaseInfoCallback(view))
    }

    private inner class KnowledgeListCallback(
        private val view: KnowledgeBaseView,
        private val refresh: Boolean
    ) : BaseObserver<KnowledgeListResponseModel>(view) {
        override fun onSuccess(model: KnowledgeListResponseModel) {
            val list: List<KnowledgeListResponseModel.ResultBean.ListBean>
            // A failed response, a null result or an empty list all count as no data. reducePage
            // pairs with the earlier updatePage, and an empty list is still delivered, so the view
            // is called once per request.
            if (model.isOk && model.result != null && !model.result.list.isNullOrEmpty()) {
                list = model.result.list
            } else {
                this@KnowledgeBasePresenter.reducePage()
                list = ArrayList()
            }
            view.showKnowledgeList(list, refresh)
        }

        override fun onError(msg: String) {
            // The error path mirrors the no-data path and also shows the message.
            this@KnowledgeBasePresenter.reducePage()
            view.showToast(msg)
            view.showKnowledgeList(ArrayList(), refresh)
        }
    }

    private inner class KnowledgeBaseInfoCallback(
        private val view: KnowledgeBaseView
    ) : BaseObserver<KnowledgeBaseInfoResponseModel>(view) {
        override fun onSuccess(model: KnowledgeBaseInfoResponseModel) {
            if (model.isOk && model.result != null) {
                val result = model.result
                // Banners are always replaced, with an empty list when none are returned.
                if (!result.advertisementList.isNullOrEmpty()) {
                    view.showBanners(result.advertisementList)
                } else {
                    view.showBanners(ArrayList())
                }
                if (!result.types.isNullOrEmpty()) {
                    // Labels other than the two literals are ignored, and if a label repeats, the
                    // last match wins.
                    for (typeBean in result.types) {
                        if ("在线学习" == typeBean.dictLabel) {
                            onlineStudyType = typeBean
                        } else if ("拓展知识" == typeBean.dictLabel) {
                            expandStudyType = typeBean
                        }
                    }
                }
            } else {
                view.showBanners(ArrayList())
            }

            view.setSectionVisibility(onlineStudyType != null, expandStudyType != null)
        }

        override fun onError(msg: String) {
            // loadHeaderInfo cleared both fields before this request, so this normally keeps both
            // sections hidden.
            view.setSectionVisibility(onlineStudyType != null, expandStudyType != null)
            view.showBanners(ArrayList())
        }
    }
}
