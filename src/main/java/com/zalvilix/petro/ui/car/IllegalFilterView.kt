/*
 * Receives one filtered page as an ArrayList, with the isRefresh flag of the load that requested
 * it.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.CarIllegalListResponseModel

interface IllegalFilterView : BaseView {
    fun showIllegalFilterList(list: ArrayList<CarIllegalListResponseModel.ResultBean.ListBean>, isRefresh: Boolean)
}
