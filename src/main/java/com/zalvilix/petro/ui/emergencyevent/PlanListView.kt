/*
 * Plan list contract: getKeyword supplies the search text, and showPlans receives each page with
 * its isRefresh flag.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.PlanListResponseModel

interface PlanListView : BaseView {

    fun getKeyword(): String

    fun showPlans(plans: List<PlanListResponseModel.ResultBean.ListBean>, isRefresh: Boolean)

}
