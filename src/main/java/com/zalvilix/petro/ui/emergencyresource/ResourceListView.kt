/*
 * Contract for a view that displays a list of emergency resources; neither presenter here uses it.
 */
package com.zalvilix.petro.ui.emergencyresource

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.EmergencyResourceResponseModel

interface ResourceListView : BaseView {
    fun showResources(datas: List<EmergencyResourceResponseModel.ResultBean>)
}
