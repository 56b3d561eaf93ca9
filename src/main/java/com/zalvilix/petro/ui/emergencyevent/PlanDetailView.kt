/*
 * Contract that receives a plan's content as a string, empty when there is none.
 */
package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseView

interface PlanDetailView : BaseView {

    fun showPlanContent(content: String)

}
