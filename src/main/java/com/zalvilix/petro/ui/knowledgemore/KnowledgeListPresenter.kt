/*
 * Loads one page of knowledge articles filtered by dictValue and hands the result to the view. The
 * paging state in pageInfo is advanced by updatePage(isRefresh) before each request is built. On a
 * failed call, a response that is not ok, or an empty page, reducePage() undoes that step. The
 * view always gets a showList call, possibly with an empty list, carrying the same isRefresh flag.
 */
package com.zalvilix.petro.ui.knowledgemore

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.KnowledgeListResponseModel
import com.zalvilix.petro.reqmodels.RequestKnowledgeListModel
import com.zalvilix.petro.utils.ApiUtils

class KnowledgeListPresenter constructor(baseView: KnowledgeListView): BasePresenter<KnowledgeListView>(baseView) {

    /**
     * Category filter sent with every request; callers must set it before loadList, otherwise the
     * empty default is sent.
     */
    var dictValue = ""

    fun loadList(isRefresh : Boolean){
        updatePage(isRefresh)
        val requestKnowledgeListModel = RequestKnowledgeListModel()
        requestKnowledgeListModel.pageInfo = pageInfo
        requestKnowledgeListModel.dictValue = dictValue
        val observable = apiService.queryKnowledgeArticles(ApiUtils.getRequestBody(requestKnowledgeListModel))

        subscribe(observable, object : BaseObserver<KnowledgeListResponseModel>(baseView){
            override fun onSuccess(o: KnowledgeListResponseModel) {
                o.run {
                    if (this.isOk) {
                        this.result?.run {
                            val list = this.list
                            if(null != list && list.isNotEmpty()){
                                // The list must actually be an ArrayList, or this cast throws.
                                // This path returns before reducePage.
                                baseView.showList(list as ArrayList<KnowledgeListResponseModel.ResultBean.ListBean>, isRefresh)
                                // Returning here skips the rollback below, so the page advanced by
                                // updatePage stays counted.
                                return
                            }
                        }
                    }
                }
                // Reached when isOk is false, result is null, or the list is null or empty; the
                // page step is undone so the next load asks for the same page again.
                reducePage()
                baseView.showList(ArrayList(), isRefresh)
            }

            // Same rollback as an empty page, plus a toast with the error text.
            override fun onError(msg: String) {
                reducePage()
                baseView.showToast(msg)
                baseView.showList(ArrayList(), isRefresh)
            }
        })
    }

    companion object ListPresenterCompanion
}
