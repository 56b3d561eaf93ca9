/*
 * Screen contract that supplies the filter keyword and receives the department list to show.
 */
package com.zalvilix.petro.ui.smartoffice

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.DepartmentMoreInfoResponseModel

interface DepartmentMoreView : BaseView {
    fun showMoreDepartments(list: List<DepartmentMoreInfoResponseModel.ResultBean.ListBean>)
    val keyword: String
}
