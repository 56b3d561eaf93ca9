/*
 * Callback through which the presenter delivers each favorites page, flagged refresh or load-more.
 */
package com.zalvilix.petro.ui.mycollect

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.FavoriteListResponseModel

interface MyCollectView : BaseView {
    fun showList(list: List<FavoriteListResponseModel.ResultBean.ListBean>, refresh: Boolean)
}
