/*
 * Declares how the presenter reads the typed keyword and delivers a page of results; totalCount
 * defaults to 0 so that empty results can omit it.
 */
package com.zalvilix.petro.ui.searchnews

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.SearchArticleResponseModel

interface SearchNewsView : BaseView {
    fun getKeyword(): String
    fun showSearchResult(list: List<SearchArticleResponseModel.ResultBean.ListBean>, isRefresh: Boolean, totalCount: Int = 0)
}
