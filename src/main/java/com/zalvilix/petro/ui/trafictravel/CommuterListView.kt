/*
 * View contract that receives one page of commuter entries, with a flag for refresh or append.
 */
package com.zalvilix.petro.ui.trafictravel

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.CommuterNumResponseModel

interface CommuterListView : BaseView {
    fun showCommuters(commuterList: List<CommuterNumResponseModel.ResultBean.ListBean>, isRefresh: Boolean)
}
