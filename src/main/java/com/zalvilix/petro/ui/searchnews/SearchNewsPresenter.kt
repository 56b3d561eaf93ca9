/*
 * Runs keyword searches for SearchNewsView and hands the outcome back through showSearchResult.
 * Typed input goes through scheduleSearch, which debounces on a main-thread Handler so that only
 * the last edit within 500 ms triggers a first-page search. Other callers invoke searchArticles
 * directly. Each search reads the keyword from the view and sends it with pageInfo. An empty
 * keyword, an unsuccessful or empty response, and a request failure all yield an empty list.
 */
package com.zalvilix.petro.ui.searchnews

import android.os.Handler
import android.os.Looper
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.SearchArticleResponseModel
import com.zalvilix.petro.reqmodels.RequestSearchArticleModel
import com.zalvilix.petro.utils.ApiUtils

class SearchNewsPresenter(baseView: SearchNewsView) : BasePresenter<SearchNewsView>(baseView) {

    private val handler = Handler(Looper.getMainLooper())

    private val searchRunnable = Runnable {
        searchArticles(true)
    }

    // 输入停止500毫秒后再发起搜索
    fun scheduleSearch() {
        // Removing the pending runnable first means that typing abc quickly posts three times but
        // runs only once, 500 ms after the c.
        handler.removeCallbacks(searchRunnable)
        handler.postDelayed(searchRunnable, 500)
    }

    fun searchArticles(isRefresh: Boolean) {
        showLoading(isRefresh)
        val requestSearchArticleModel = RequestSearchArticleModel()
        requestSearchArticleModel.title = baseView.getKeyword()
        requestSearchArticleModel.pageInfo = pageInfo
        if(requestSearchArticleModel.title.isNullOrEmpty()) {
            hideLoading()
            baseView.showSearchResult(
                ArrayList(),
                isRefresh
            )
        } else {
            subscribe(apiService.searchArticles(ApiUtils.getRequestBody(requestSearchArticleModel)),
                object :  BaseObserver<SearchArticleResponseModel>(baseView) {
                    override fun onSuccess(o: SearchArticleResponseModel) {
                        // Only an ok response with a non-empty list passes on its data and
                        // totalCount. Anything else falls back to an empty list with a count of 0.
                        if(o.isOk && o.result?.list?.isNullOrEmpty() == false) {
                            baseView.showSearchResult(
                                o.result!!.list!!,
                                isRefresh,
                                o.result!!.totalCount
                            )
                        } else {
                            hideLoading()
                            baseView.showSearchResult(ArrayList(), isRefresh)
                        }
                    }

                    override fun onFailure(msg: String) {
                        hideLoading()
                        baseView.showSearchResult(ArrayList(), isRefresh)
                        baseView.showToast(msg)
                    }
                }
            )
        }
    }

    override fun detachView() {
        // A pending delayed search is dropped so that it cannot run against a detached view.
        handler.removeCallbacks(searchRunnable)
        super.detachView()
    }
}
