/*
 * Receives the looked-up job, or null when ResumeDeliveryPresenter's lookup finds nothing or
 * fails.
 */
package com.zalvilix.petro.ui.talentrecruitment

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.JobListResponseModel

interface JobSelectView : BaseView {
    fun onJobSelected(bean: JobListResponseModel.ResultBean.ListBean?)
}
