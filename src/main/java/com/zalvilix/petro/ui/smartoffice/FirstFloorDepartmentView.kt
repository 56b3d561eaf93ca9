/*
 * Screen contract for the top-level department list: it supplies the filter keyword and receives
 * the departments, the scrollTo flag and the enterprise name.
 */
package com.zalvilix.petro.ui.smartoffice

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.DepartmentInfoFirstFloorResponseModel
import java.util.ArrayList

interface FirstFloorDepartmentView : BaseView {
    val keyword: String

    fun showDepartments(
        departments: ArrayList<DepartmentInfoFirstFloorResponseModel.ResultBean.ListBean>,
        scrollTo: Boolean
    )

    fun showEnterpriseName(enterpriseName: String)
}
