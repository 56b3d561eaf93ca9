/*
 * Drives a training-plan selection screen, loading drill years, enterprises and the departments of
 * one enterprise through the API service and turning each result into tag lists for the view. Each
 * callback refills its own backing list and then calls the matching show method, which shows at
 * most eight tags and a "view all" control once there are more. The confirm action is enabled only
 * while a year index, an enterpriseId and a departmentId are all set; each of the three setters
 * re-checks this. loadDepartments sends the current enterpriseId, so that value must be assigned
 * first.
 */
package com.zalvilix.petro.ui.emergencytraining

import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.repmodels.BusinessListResponseModel
import com.zalvilix.petro.repmodels.DepartmentListResponseModel
import com.zalvilix.petro.repmodels.TrainPlanYearResponseModel
import com.zalvilix.petro.reqmodels.RequestBusinessListModel
import com.zalvilix.petro.reqmodels.RequestDepartmentListModel
import com.zalvilix.petro.reqmodels.RequestEmptyParamModel
import com.zalvilix.petro.utils.ApiUtils

class TrainPlanPresenter(baseView: TrainOptionsView) : BasePresenter<TrainOptionsView>(baseView) {

    var businessId: String = ""

    /**
     * A value of -1 means no selection. The setter runs the same three-part check as the other two
     * setters, so whichever is assigned last decides: with enterpriseId "e1", departmentId "d1"
     * and index 2 the view gets enableConfirm, and setting departmentId back to "" then calls
     * disableConfirm.
     */
    var selectedIndex: Int = -1
        set(value) {
            field = value
            if (enterpriseId.isNotEmpty() && field != -1 && departmentId.isNotEmpty()) {
                baseView.enableConfirm()
            } else {
                baseView.disableConfirm()
            }
        }

    val years: ArrayList<String> = arrayListOf()

    /**
     * businessNames is filled in the same order as businesses, with a null name stored as "", so
     * position i in the names matches businesses[i].
     */
    val businesses: ArrayList<BusinessListResponseModel.ResultBean.ListBean> = arrayListOf()
    val businessNames: ArrayList<String> = arrayListOf()

    var enterpriseId: String = ""
        set(value) {
            field = value
            if (value.isNotEmpty() && selectedIndex != -1 && departmentId.isNotEmpty()) {
                baseView.enableConfirm()
            } else {
                baseView.disableConfirm()
            }
        }

    var departmentId: String = ""
        set(value) {
            field = value
            if (enterpriseId.isNotEmpty() && selectedIndex != -1 && value.isNotEmpty()) {
                baseView.enableConfirm()
            } else {
                baseView.disableConfirm()
            }
        }

    var departmentName: String = ""
    /**
     * departmentNames is built in the same order as departments, one name per entry.
     */
    val departments: ArrayList<DepartmentListResponseModel.ResultBean> = arrayListOf()
    val departmentNames: ArrayList<String> = arrayListOf()


    fun loadTrainPlanYears() {
        val call = apiService.queryDrillYears(ApiUtils.getRequestBody(RequestEmptyParamModel()))
        subscribe(call, TrainPlanYearCallback(baseView))
    }

    fun showYears() {
        // Only a count above eight truncates: 12 years show indices 0 to 7 plus the "view all"
        // control, while exactly 8 years are all shown and the control is hidden.
        if (years.size > 8) {
            baseView.showViewAllYears()
            // subList is a view backed by years, so copying it into a new ArrayList keeps the tags
            // apart from the later clear and addAll in the callback.
            val names = ArrayList(years.subList(0, 8))
            baseView.showYearTags(names)
        } else {
            baseView.hideViewAllYears()
            baseView.showYearTags(years)
        }
    }

    fun showBusinesses() {
        if (businessNames.size > 8) {
            baseView.showViewAllBusinesses()
            val list = ArrayList(businessNames.subList(0, 8))
            baseView.showBusinessTags(list)
        } else {
            baseView.hideViewAllBusinesses()
            baseView.showBusinessTags(businessNames)
        }
    }

    fun showDepartments() {
        if (departmentNames.size > 8) {
            baseView.showViewAllDepartments()
            val list = ArrayList(departmentNames.subList(0, 8))
            baseView.showDepartmentTags(list)
        } else {
            baseView.hideViewAllDepartments()
            baseView.showDepartmentTags(departmentNames)
        }
    }

    private inner class TrainPlanYearCallback(mvpView: TrainOptionsView) :
        BaseObserver<TrainPlanYearResponseModel>(mvpView) {

        override fun onSuccess(o: TrainPlanYearResponseModel) {
            // A failed or empty response leaves the earlier years in place and shows them again.
            if (o.isOk && o.result != null && o.result.isNotEmpty()) {
                years.clear()
                years.addAll(o.result)
                showYears()
            } else {
                showYears()
            }
        }

        override fun onError(msg: String) {
            showYears()
            baseView.showToast(msg)
        }
    }

    fun loadBusinesses() {
        val model = RequestBusinessListModel()
        // Only page 1 is requested, with a page size of 999, so the tags list at most what that
        // single page returns.
        model.setPageInfo(1, 999)
        val call = apiService.queryEnterpriseInfo(ApiUtils.getRequestBody(model))
        subscribe(call, BusinessListCallback(baseView))
    }

    private inner class BusinessListCallback(mvpView: TrainOptionsView) : BaseObserver<BusinessListResponseModel>(mvpView) {

        override fun onSuccess(o: BusinessListResponseModel) {
            if (o.isOk
                && o.result != null
                && o.result?.list != null
                && o.result?.list!!.isNotEmpty()) {
                businesses.clear()
                businesses.addAll(o.result!!.list!!)
                businessNames.clear()
                for (bean in businesses) {
                    businessNames.add(bean.name ?: "")
                }
                showBusinesses()
            } else {
                showBusinesses()
            }
        }

        override fun onError(msg: String) {
            baseView.showToast(msg)
            showBusinesses()
        }
    }

    fun loadDepartments() {
        val model = RequestDepartmentListModel()
        // Reads enterpriseId at call time, so the request uses whatever enterprise was last
        // assigned.
        model.setEnterpriseId(enterpriseId)
        val call = apiService.queryDrillDepartments(ApiUtils.getRequestBody(model))
        subscribe(call, DepartmentListCallback(baseView))
    }

    private inner class DepartmentListCallback(mvpView: TrainOptionsView) : BaseObserver<DepartmentListResponseModel>(mvpView) {

        override fun onSuccess(o: DepartmentListResponseModel) {
            if (o.isOk && o.result != null && o.result.isNotEmpty()) {
                departments.clear()
                departments.addAll(o.result)
                departmentNames.clear()
                for (bean in departments) {
                    departmentNames.add(bean.name)
                }
                showDepartments()
            } else {
                // On failure or an empty result the names are cleared so no tags remain, but
                // departments keeps its previous entries.
                departmentNames.clear()
                showDepartments()
            }
        }

        override fun onError(msg: String) {
            departmentNames.clear()
            showDepartments()
            baseView.showToast(msg)
        }
    }
}
