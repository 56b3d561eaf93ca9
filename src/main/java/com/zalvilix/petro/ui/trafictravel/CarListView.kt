/*
 * View contract that receives one page of shuttle cars, with a flag for refresh or append.
 */
package com.zalvilix.petro.ui.trafictravel

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.CarListResponseModel

interface CarListView : BaseView {
    fun showCars(carList: List<CarListResponseModel.ResultBean.ListBean>, isRefresh: Boolean)
}
