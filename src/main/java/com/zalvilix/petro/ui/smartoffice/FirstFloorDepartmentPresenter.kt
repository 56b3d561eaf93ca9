/*
 * Loads the current enterprise's top-level departments and shows those whose name contains the
 * view's keyword. loadFirstFloor sends the stored enterprise id. When scrollTo is true, it also
 * saves the returned company name into the first local UserDbModel row and shows it. Any non-OK,
 * empty or failed reply calls reducePage and shows an empty list. scheduleRefresh defers a reload
 * with scrollTo true on a main-thread Handler, and detachView cancels a pending one.
 */
package com.zalvilix.petro.ui.smartoffice

import android.os.Handler
import android.os.Looper
import com.zalvilix.petro.base.BaseObserver
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.DepartmentInfoFirstFloorResponseModel
import com.zalvilix.petro.reqmodels.RequestDepartmentinfoFirstFloorModel
import com.zalvilix.petro.utils.ApiUtils
import org.litepal.LitePal

class FirstFloorDepartmentPresenter(baseView: FirstFloorDepartmentView) :
    BasePresenter<FirstFloorDepartmentView>(baseView) {

    /**
     * Holds the company name from the last scrollTo load; empty until then.
     */
    var enterpriseName = ""
    private var keyword = ""
    private var filterText = ""
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Debounced reloads always pass true, so each one also refreshes the stored enterprise name.
     */
    private val refreshTask = Runnable { this.loadFirstFloor(true) }

    fun loadFirstFloor(scrollTo: Boolean) {
        showLoading(scrollTo)

        // Read when the request is built, so filtering uses the keyword of that moment rather than
        // the one at reply time.
        val keyword = baseView.keyword

        val requestModel = RequestDepartmentinfoFirstFloorModel()
        requestModel.setEnterpriseId(UserDbModel.getEnterpriseId())
        val requestBody = ApiUtils.getRequestBody(requestModel)
        val firstFloorDepartments = apiService.queryDepartmentFirstFloor(requestBody)

        subscribe(firstFloorDepartments,
            object : BaseObserver<DepartmentInfoFirstFloorResponseModel>(baseView) {
            override fun onSuccess(responseModel: DepartmentInfoFirstFloorResponseModel) {
                if (responseModel.isOk && responseModel.result != null) {
                    val resultBean = responseModel.result
                    if (scrollTo) {
                        // A null company name is stored and shown as an empty string.
                        enterpriseName = resultBean.companyName ?: ""
                        val userDbModel = LitePal.findFirst(UserDbModel::class.java)
                        userDbModel.setEnterprise_name(enterpriseName)
                        userDbModel.save()
                        baseView.showEnterpriseName(enterpriseName)
                    }

                    val list = resultBean.list
                    if (list != null && list.isNotEmpty()) {
                        if (keyword.isNotEmpty()) {
                            // Filters the reply list in place; a null name counts as empty and is
                            // removed whenever a keyword is set.
                            val banners = list.iterator()
                            while (banners.hasNext()) {
                                val tabName =
                                    banners.next().name ?: ""
                                if (!tabName.contains(keyword)) {
                                    banners.remove()
                                }
                            }
                            baseView.showDepartments(
                                list as ArrayList<DepartmentInfoFirstFloorResponseModel.ResultBean.ListBean>,
                                scrollTo
                            )
                        } else {
                            baseView.showDepartments(
                                list as ArrayList<DepartmentInfoFirstFloorResponseModel.ResultBean.ListBean>,
                                scrollTo
                            )
                        }
                        return
                    }
                }
                // Reached when the reply is not OK, lacks a result, or its list is null or empty.
                reducePage()
                baseView.showDepartments(ArrayList(), scrollTo)
            }

            override fun onError(msg: String) {
                reducePage()
                baseView.showDepartments(ArrayList(), scrollTo)
                baseView.showToast(msg)
            }
        })
    }

    // Debounces the reload: only the last call within 500 ms runs it
    fun scheduleRefresh() {
        handler.removeCallbacks(refreshTask)
        handler.postDelayed(refreshTask, 500)
    }

    override fun detachView() {
        handler.removeCallbacks(refreshTask)
        super.detachView()
    }
}
