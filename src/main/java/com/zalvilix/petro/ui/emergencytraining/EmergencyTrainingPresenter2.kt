/*
 * Drives a screen that shows a yearly emergency-drill plan and the training content for a chosen
 * month. The year, enterprise, department and plan id held here select which plan loadDrillPlan
 * fetches. The response callbacks fill drillMonths, and showMonthContent reads it back for the
 * current month. The year, enterprise and department lists are fetched once, kept in the fields
 * below, and reused by the picker loaders. All results and errors reach the screen through the
 * TrainRecordView passed to the constructor.
 */
package com.zalvilix.petro.ui.emergencytraining

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.constant.PConstant
import com.zalvilix.petro.repmodels.BusinessListResponseModel
import com.zalvilix.petro.repmodels.DepartmentListResponseModel
import com.zalvilix.petro.repmodels.EmergencyDrillResponseModel
import com.zalvilix.petro.repmodels.TrainPlanDrillResponseModel
import com.zalvilix.petro.repmodels.TrainPlanYearResponseModel
import com.zalvilix.petro.reqmodels.RequestBusinessListModel
import com.zalvilix.petro.reqmodels.RequestDepartmentListModel
import com.zalvilix.petro.reqmodels.RequestEmergencyDrillByIdModel
import com.zalvilix.petro.reqmodels.RequestEmergencyDrillModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.FormatUtils
import java.util.Calendar

class EmergencyTrainingPresenter2(baseView: TrainRecordView) : BasePresenter<TrainRecordView>(baseView) {

    /**
     * Starts as the current calendar year. A plan loaded by id replaces it, but only when that
     * plan's year parses as an int.
     */
    var year: Int = Calendar.getInstance().get(Calendar.YEAR)
    var enterpriseId: String = ""
    var departmentId: String = ""
    /**
     * -1 means no month was ever chosen and clearDrillData sets 0. showMonthContent treats
     * anything below 1 as no selection.
     */
    var month: Int = -1
        private set
    /**
     * Month beans of the plan currently shown; showMonthContent searches them. Both drill
     * callbacks replace the contents and clearDrillData empties it.
     */
    val drillMonths = arrayListOf<EmergencyDrillResponseModel.ResultBean.ListBean.DrillMonthsBean>()
    val years = arrayListOf<String>()
    val businesses = arrayListOf<BusinessListResponseModel.ResultBean.ListBean>()
    /**
     * Built in the same order as businesses, so a picker index i maps back to businesses[i].
     */
    val businessNames = arrayListOf<String>()
    val departments = arrayListOf<DepartmentListResponseModel.ResultBean>()
    /**
     * Kept in the same order as departments, so a picker index maps back to the matching
     * department.
     */
    val departmentNames = arrayListOf<String>()
    /**
     * When set, the next load fetches that one plan. TrainPlanDrillCallback resets it to empty, so
     * later loads use the year, enterprise and department filters.
     */
    var planId: String = ""

    /**
     * Chooses one of two requests. With a planId it fetches that plan's detail. Otherwise it needs
     * both enterpriseId and departmentId, clears the shown plan and returns with a toast if either
     * is empty, and else queries by year, enterprise and department.
     */
    fun loadDrillPlan() {
        if (planId.isEmpty().not()) {
            val requestModel = RequestEmergencyDrillByIdModel()
            requestModel.setId(planId)
            val apiCall = apiService.queryDrillDetail(ApiUtils.getRequestBody(requestModel))
            subscribe(apiCall, TrainPlanDrillCallback(view))
        } else {
            if (enterpriseId.isEmpty()) {
                clearDrillData()
                view.showToast("请选择企业")
                return
            }
            if (departmentId.isEmpty()) {
                clearDrillData()
                view.showToast("请选择部门")
                return
            }
            val requestModel = RequestEmergencyDrillModel()
            if (departmentId.isEmpty().not()) {
                requestModel.setDepartmentId(departmentId)
            }
            requestModel.setYear(year.toString())
            requestModel.setEnterpriseId(enterpriseId)
            // Requests only the first page. EmergencyDrillCallback reads only the first drill in
            // the list.
            requestModel.setPageInfo(1, PConstant.PAGE_SIZE)
            val apiCall = apiService.queryDrills(ApiUtils.getRequestBody(requestModel))
            subscribe(apiCall, EmergencyDrillCallback(view))
        }
    }

    fun setMonth(month: Int) { this.month = month }

    /**
     * Blanks the year plan, the month plan and the month selection on the view. It sets month to
     * 0, so showMonthContent shows nothing until setMonth is called again.
     */
    fun clearDrillData() {
        drillMonths.clear()
        view.showYearPlan("")
        view.showMonthPlan("")
        view.clearMonthSelection()
        month = 0
    }

    /**
     * 显示月份的培训演练内容
     */
    fun showMonthContent() {
        var monthContent = ""
        // For example, with month = 3 and beans for months 1 to 12, the filter keeps the bean
        // whose getMonth() is 3. Its content is shown. No match, or month below 1, shows an empty
        // string.
        if (month >= 1) {
            val drillMonthBeans = drillMonths.filter { it.getMonth() == month }
            if (drillMonthBeans.isEmpty().not()) {
                val drillMonthBean = drillMonthBeans[0]
                monthContent = drillMonthBean?.getMonthTrainContent() ?: ""
            }
        }
        view.showMonthPlan(monthContent)
    }

    /**
     * Once years holds data, it is reused and no request is sent. The same cache check is used for
     * enterprises and departments.
     */
    fun loadYears() {
        if (years.isNotEmpty()) {
            view.hideLoading()
            view.showYearPicker(years)
            return
        }

        view.showLoading("正在加载年份...")
        val requestModel = RequestEmptyParamModel()
        val apiCall = apiService.queryDrillYears(ApiUtils.getRequestBody(requestModel))
        subscribe(apiCall, TrainPlanYearCallback(view))
    }

    fun loadEnterprises() {
        if (businessNames.isEmpty().not()) {
            view.hideLoading()
            view.showBusinessPicker(businessNames)
            return
        }

        view.showLoading("正在加载公司...")
        val requestModel = RequestBusinessListModel()
        // Asks for page 1 with 999 rows so that every enterprise fits in a single picker list.
        requestModel.setPageInfo(1, 999)
        val apiCall = apiService.queryEnterpriseInfo(ApiUtils.getRequestBody(requestModel))
        subscribe(apiCall, BusinessListCallback(view))
    }

    /**
     * Sends the enterpriseId current at call time. departmentNames is only refetched while it is
     * empty, so it must be emptied to load another enterprise's departments.
     */
    fun loadDepartments() {
        if (departmentNames.isNotEmpty()) {
            view.hideLoading()
            view.showDepartmentPicker(departmentNames)
            return
        }
        view.showLoading("正在加载部门...")
        val requestModel = RequestDepartmentListModel()
        requestModel.setEnterpriseId(enterpriseId)
        val apiCall = apiService.queryDrillDepartments(ApiUtils.getRequestBody(requestModel))
        subscribe(apiCall, DepartmentListCallback(view))
    }

    inner class BusinessListCallback(view: TrainRecordView) : BaseObserver<BusinessListResponseModel>(view) {

        /**
         * A non-empty list replaces businesses and rebuilds businessNames. An empty list, a not-ok
         * response or a failure leaves both lists as they were, and the picker opens with those
         * previous names.
         */
        override fun onSuccess(o: BusinessListResponseModel) {

            if (o.isOk()) {
                val result = o.getResult()
                if (result?.getList()?.isEmpty()?.not() == true) {
                    val businesses1 = result.getList()
                    businesses.clear()
                    businesses.addAll(businesses1)
                    businessNames.clear()
                    businesses.forEach {
                        val enterpriseName = it.getName() ?: ""
                        businessNames.add(enterpriseName)
                    }
                    view.hideLoading()
                    view.showBusinessPicker(businessNames)
                    return
                }
            }
            view.hideLoading()
            view.showBusinessPicker(businessNames)
        }

        override fun onFailure(msg: String) {
            view.showToast(msg)
            view.hideLoading()
            view.showBusinessPicker(businessNames)
        }

    }

    inner class TrainPlanDrillCallback(view: TrainRecordView) : BaseObserver<TrainPlanDrillResponseModel>(view) {
        /**
         * Copies the plan's year, enterprise and department into the presenter's fields, so later
         * filtered loads use this plan's selection. The callback then shows the plan's goal and
         * month content.
         */
        override fun onSuccess(o: TrainPlanDrillResponseModel) {

            if (o.isOk()) {
                val result = o.getResult()
                if (result != null) {
                    val resultYear = result.getYear()
                    if (FormatUtils.isInt(resultYear)) {
                        year = resultYear.toInt()
                    }
                    enterpriseId = result.getEnterpriseId()
                    departmentId = result.getDepartmentId()
                    val enterpriseName = result.getEnterpriseName()
                    val departmentName = result.getDepartmentName()
                    view.showTrainRecord(year, enterpriseName ?: "", departmentName ?: "")

                    planId = ""

                    val trainGoal = result.getTrainGoal()
                    view.showYearPlan(trainGoal ?: "")

                    val resultDrillMonths = result.getDrillMonths()
                    if (resultDrillMonths?.isNotEmpty() == true) {
                        drillMonths.clear()
                        resultDrillMonths.forEach {
                            val drillMonth = EmergencyDrillResponseModel.ResultBean.ListBean.DrillMonthsBean()
                            // convert maps each detail month into the bean type drillMonths holds,
                            // so showMonthContent can read both response types.
                            drillMonth.convert(it)
                            drillMonths.add(drillMonth)
                        }
                        showMonthContent()
                        return
                    }
                }
            }
            // Reached on any missing result or when the plan has no months. The clear also blanks
            // the year goal that may have been shown just above.
            clearDrillData()
        }

        override fun onFailure(msg: String) {
            clearDrillData()
            view.showToast(msg)
        }

    }

    inner class DepartmentListCallback(view: TrainRecordView) : BaseObserver<DepartmentListResponseModel>(view) {
        override fun onSuccess(o: DepartmentListResponseModel) {

            // Unlike the enterprise and year callbacks, an empty or failed response empties
            // departmentNames. The picker then opens with an empty list and the next
            // loadDepartments call sends a new request.
            if (o.isOk() && o.getResult().isNullOrEmpty().not()) {
                val result = o.getResult()
                departments.clear()
                departments.addAll(result)
                departmentNames.clear()
                departments.forEach {
                    departmentNames.add(it.getName())
                }
                view.hideLoading()
                view.showDepartmentPicker(departmentNames)
                return
            }
            departmentNames.clear()
            view.hideLoading()
            view.showDepartmentPicker(departmentNames)
        }

        override fun onFailure(msg: String) {
            departmentNames.clear()
            view.hideLoading()
            view.showDepartmentPicker(departmentNames)
            view.showToast(msg)
        }
    }

    inner class EmergencyDrillCallback(view: TrainRecordView) : BaseObserver<EmergencyDrillResponseModel>(view) {
        override fun onSuccess(o: EmergencyDrillResponseModel) {
            if (o.isOk()) {
                val result = o.getResult()
                // Only drills[0] is used; any further drills on the page are ignored.
                if (result != null && result.getList()?.isEmpty()?.not() == true) {
                    val drills = result.getList()
                    val drill = drills[0]
                    if (drill != null) {
                        val trainGoal = drill.getTrainGoal()
                        view.showYearPlan(trainGoal ?: "")

                        val resultDrillMonths = drill.getDrillMonths()
                        if (resultDrillMonths?.isNotEmpty() == true) {
                            drillMonths.clear()
                            drillMonths.addAll(resultDrillMonths)
                            showMonthContent()
                            return
                        }
                    }
                }
            }
            clearDrillData()
        }

        override fun onFailure(msg: String) {
            clearDrillData()
            view.showToast(msg)
        }

    }

    inner class TrainPlanYearCallback(view: TrainRecordView) : BaseObserver<TrainPlanYearResponseModel>(view) {
        override fun onSuccess(o: TrainPlanYearResponseModel) {

            // A non-empty year list replaces the cached years. Otherwise the previous years,
            // possibly none, are shown in the picker again.
            if (o.isOk()) {
                val yearArray = o.getResult()
                if (yearArray?.isNotEmpty() == true) {
                    years.clear()
                    years.addAll(yearArray)
                    view.hideLoading()
                    view.showYearPicker(years)
                    return
                }
            }
            view.hideLoading()
            view.showYearPicker(years)
        }

        override fun onFailure(msg: String) {
            view.hideLoading()
            view.showYearPicker(years)
            view.showToast(msg)
        }

    }

}
