/*
 * Contract through which the list presenter delivers each loaded page, together with its isRefresh
 * flag.
 */
package com.zalvilix.petro.ui.knowledgemore

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.KnowledgeListResponseModel

interface KnowledgeListView: BaseView {

    fun showList(list: ArrayList<KnowledgeListResponseModel.ResultBean.ListBean>, isRefresh: Boolean)

}
