/*
 * Passes the reply of an article-list request to an ArticleListView. The refresh flag is handed on
 * unchanged, and any failure gives an empty list.
 */
package com.zalvilix.petro.ui.talentrecruitment

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.repmodels.ArticleResponseModel

class ArticleCallback(private val isRefresh: Boolean,
                      private val view: ArticleListView) :
    BaseObserver<ArticleResponseModel>(view) {
    override fun onSuccess(o: ArticleResponseModel) {
        if (o.isOk && null != o.result && null != o.result!!.list) {
            view.showArticles(
                o.result!!.list!!, isRefresh
            )
        } else {
            // A not-ok reply or a missing result or list still reaches the view, as an empty list.
            view.showArticles(ArrayList(),
                isRefresh)
        }
    }

    override fun onError(msg: String) {
        view.showArticles(ArrayList(),
            isRefresh)
    }
}
