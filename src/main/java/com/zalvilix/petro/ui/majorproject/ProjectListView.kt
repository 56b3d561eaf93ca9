/*
 * View contract for a project list screen. List results arrive with a refresh flag, dictionary
 * lists fill the type, status and level filters, and getSearchKeyword lets a presenter read the
 * current search text.
 */
package com.zalvilix.petro.ui.majorproject

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.DictDataResponseModel
import com.zalvilix.petro.repmodels.ProjectListResponseModel

interface ProjectListView : BaseView {
    fun showProjectList(list: List<ProjectListResponseModel.ResultBean.ListBean>, isRefresh: Boolean)
    fun showProjectTypes(data: ArrayList<DictDataResponseModel.ResultBean.ListBean>)
    fun showStatusTypes(data: ArrayList<DictDataResponseModel.ResultBean.ListBean>)
    fun showLevelTypes(data: ArrayList<DictDataResponseModel.ResultBean.ListBean>)
    fun showLoading()
    fun showNatureFilter()
    fun hideRefresh()
    fun getSearchKeyword(): String
}
