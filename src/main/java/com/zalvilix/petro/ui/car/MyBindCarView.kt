/*
 * Receives bound cars as one list, with no isRefresh flag, unlike the paged views.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.MyBindCarListResponseModel

interface MyBindCarView : BaseView {
    fun showMyBindCars(data: List<MyBindCarListResponseModel.ResultBean.ListBean>)
}
