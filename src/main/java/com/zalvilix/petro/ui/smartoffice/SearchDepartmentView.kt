/*
 * Screen contract that supplies the search keyword and receives the matching departments to
 * display.
 */
package com.zalvilix.petro.ui.smartoffice

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.SearchDepartmentInfoResponseModel

interface SearchDepartmentView : BaseView {
    val keyword: String

    fun showSearchResults(list: List<SearchDepartmentInfoResponseModel.ResultBean>)
}
