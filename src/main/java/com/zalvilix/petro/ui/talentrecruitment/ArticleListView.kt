/*
 * Declares the view callback that receives a page of articles and a flag saying whether it came
 * from a refresh.
 */
package com.zalvilix.petro.ui.talentrecruitment

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.ArticleResponseModel

interface ArticleListView : BaseView {
    fun showArticles(list: List<ArticleResponseModel.ResultBean.ListBean>, isRefresh: Boolean)
}
