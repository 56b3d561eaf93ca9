/*
 * View contract for enterprise cars; unlike CarListView, showCars takes an ArrayList, not a List.
 */
package com.zalvilix.petro.ui.trafictravel

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.CarListResponseModel

interface EnterpriseCarListView : BaseView {
    fun showCars(carList: ArrayList<CarListResponseModel.ResultBean.ListBean>, isRefresh: Boolean)
}
