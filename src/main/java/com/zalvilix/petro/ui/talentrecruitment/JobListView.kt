/*
 * Receives a page of jobs with its refresh flag; JobListPresenter passes an empty list when a load
 * fails.
 */
package com.zalvilix.petro.ui.talentrecruitment

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.JobListResponseModel

interface JobListView : BaseView {
    fun showJobs(list: List<JobListResponseModel.ResultBean.ListBean>, isRefresh: Boolean)
}
