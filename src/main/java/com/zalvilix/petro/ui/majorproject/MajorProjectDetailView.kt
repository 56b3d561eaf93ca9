/*
 * Callbacks a presenter uses to show one project's detail, which may be null, and its progress
 * entries.
 */
package com.zalvilix.petro.ui.majorproject

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.ProjectProcessResponseModel

interface MajorProjectDetailView : BaseView {
    fun showDetail(bean: ProjectProcessResponseModel.ResultBean.DetailBean?)
    fun showProcessList(list: List<ProjectProcessResponseModel.ResultBean.ListBean>)
}
