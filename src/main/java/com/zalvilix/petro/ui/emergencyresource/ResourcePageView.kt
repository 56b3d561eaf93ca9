/*
 * Receives each loaded page of resource points, with the isRefresh flag passed unchanged from
 * loadPage.
 */
package com.zalvilix.petro.ui.emergencyresource

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.EmergencyResourcePointResponseModel

interface ResourcePageView : BaseView {
    fun showPage(data: List<EmergencyResourcePointResponseModel.ResultBean.ListBean>, isRefresh: Boolean)
}
