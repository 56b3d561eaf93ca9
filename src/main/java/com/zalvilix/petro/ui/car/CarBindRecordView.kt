package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.CarBindRecordResponseModel

/**
 * Receives one page of bind records along with the caller's isRefresh flag.
 */
interface CarBindRecordView : BaseView {
    fun showBindRecords(data: List<CarBindRecordResponseModel.ResultBean.ListBean>, isRefresh: Boolean)
}
