/*
 * Callbacks the presenter uses to push an article page, the banner list and the section visibility
 * flags into the screen.
 */
package com.zalvilix.petro.ui.knowledgebase

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.KnowledgeBaseInfoResponseModel
import com.zalvilix.petro.repmodels.KnowledgeListResponseModel

interface KnowledgeBaseView : BaseView {
    fun showKnowledgeList(list: List<KnowledgeListResponseModel.ResultBean.ListBean>, refresh: Boolean)
    fun showBanners(list: List<KnowledgeBaseInfoResponseModel.ResultBean.AdvertisementListBean>)
    fun setSectionVisibility(showOnline: Boolean, showExpand: Boolean)
}
