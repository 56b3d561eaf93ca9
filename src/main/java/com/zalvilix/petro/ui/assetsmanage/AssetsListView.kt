/*
 * Contract the asset list screen fulfils for its presenter. The screen receives option lists for
 * each filter, a signal to open each picker and each page of assets with its refresh flag, and it
 * supplies the current search keyword.
 */
package com.zalvilix.petro.ui.assetsmanage

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.AssetsListResponseModel.ResultBean.ListBean
import com.zalvilix.petro.repmodels.AssetsListTypeFilterResponseModel.ResultBean.CategoriesBean
import com.zalvilix.petro.repmodels.AssetsListTypeFilterResponseModel.ResultBean.ProjectsBean
import com.zalvilix.petro.repmodels.AssetsListTypeFilterResponseModel.ResultBean.SysdataBean

interface AssetsListView : BaseView {
    /**
     * Option lists begin with a 全部 placeholder.
     */
    fun showCategories(categories: ArrayList<CategoriesBean>)

    /**
     * isRefresh is the flag that loadAssets was called with. On failures and empty results an
     * empty list is passed.
     */
    fun showAssets(list: List<ListBean>, isRefresh: Boolean)

    fun showSysdata(status: ArrayList<SysdataBean>)

    fun showProjects(projects: ArrayList<ProjectsBean>)

    fun showStatusOptions(status1: ArrayList<String>)

    fun showProjectPicker()
    fun showStatusPicker()
    fun showSysdataPicker()
    fun showCategoryPicker()

    /**
     * 获取搜索框当前关键字
     */
    fun getKeyword(): String
}
