/*
 * View contract that receives one page of notices together with the refresh flag.
 */
package com.zalvilix.petro.ui.emergencynotice

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.EmergencyNoticeListResponseModel

interface EmergencyNoticeListView : BaseView {

    fun showNoticeList(
        list: ArrayList<EmergencyNoticeListResponseModel.ResultBean.ListBean>,
        isRefresh: Boolean
    )

}
