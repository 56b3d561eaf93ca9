package com.zalvilix.petro.ui.emergencytraining

import com.zalvilix.petro.base.BaseView

/**
 * desc   : 训练计划筛选-视图接口
 * The show/hide pairs toggle the "view all" control of the year, business and department grids.
 */
interface TrainOptionsView : BaseView {

    fun showYearTags(yearList: ArrayList<String>)

    fun showBusinessTags(businessList: ArrayList<String>)

    fun showDepartmentTags(departmentNameList: ArrayList<String>)

    fun enableConfirm()

    fun disableConfirm()

    fun showViewAllYears()

    fun hideViewAllYears()

    fun showViewAllBusinesses()

    fun hideViewAllBusinesses()

    fun showViewAllDepartments()

    fun hideViewAllDepartments()
}
