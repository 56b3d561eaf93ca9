/*
 * Screen callbacks for year, business and department pickers, clearing the month selection, year
 * and month plan text, and showing a record.
 */
package com.zalvilix.petro.ui.emergencytraining

import com.zalvilix.petro.base.BaseView

/**
 * desc   : 应急培训-视图接口
 */
interface TrainRecordView : BaseView {

    fun showYearPicker(yearList: ArrayList<String>)

    fun showBusinessPicker(businessNameList: ArrayList<String>)

    fun showDepartmentPicker(departmentNameList: ArrayList<String>)

    fun clearMonthSelection()

    fun showYearPlan(trainGoal: String)

    fun showMonthPlan(monthTrainContent: String)

    fun showTrainRecord(year: Int, enterpriseName: String, departmentName: String)
}
