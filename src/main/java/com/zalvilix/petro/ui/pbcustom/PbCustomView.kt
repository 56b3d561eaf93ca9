/*
 * Lets the presenter hand one page of items and its refresh flag to the screen.
 */
package com.zalvilix.petro.ui.pbcustom

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.PartyBuildingResponseModel

interface PbCustomView : BaseView {
    fun showList(list: List<PartyBuildingResponseModel.ResultBean.ListBean>, isRefresh: Boolean)
}
