package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.AppealListResponseModel

/**
 * Receives one page of appeals along with the caller's isRefresh flag.
 */
interface AppealListView : BaseView {
    fun showAppeals(data: List<AppealListResponseModel.ResultBean.ListBean>, isRefresh: Boolean)
}
