/*
 * Builds a paged article request filtered by fixed dictType and status values, and routes the
 * reply through ArticleCallback to the view.
 */
package com.zalvilix.petro.ui.talentrecruitment

import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.utils.ApiUtils

class ArticlePresenter(baseView: ArticleListView) : BasePresenter<ArticleListView>(baseView) {
    /**
     * 获取文章列表
     */
    fun loadArticles(isRefresh: Boolean) {
        // This has to run before the request body is built, because that body reads pageInfo.
        updatePage(isRefresh)
        val params = ApiUtils.getRequestBodyByParamWithPage(pageInfo,"dictType",
            "recruit_type","status","0")
        val f = apiService.queryArticles(params)
        subscribe(f, ArticleCallback(isRefresh, view))
    }
}
