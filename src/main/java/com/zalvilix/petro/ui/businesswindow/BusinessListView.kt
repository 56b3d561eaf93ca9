/*
 * Screen contract for the paged business list: takes loaded items with the refresh flag and
 * supplies the search keyword.
 */
package com.zalvilix.petro.ui.businesswindow

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.BusinessWindowListResponseModel

interface BusinessListView : BaseView {
    fun showBusinessList(list: List<BusinessWindowListResponseModel.Result.ListBean>, refresh: Boolean)
    fun getSearchKeyword(): String
}
