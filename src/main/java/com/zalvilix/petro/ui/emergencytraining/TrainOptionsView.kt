package com.zalvilix.petro.ui.emergencytraining

import com.zalvilix.petro.base.BaseView

/**
 * desc   : 训练计划筛选-视图接口
 * The show/hide pairs toggle the "view all" control of the year, business and department grids;
 * showEmptyView/showContent enable and disable the confirm button.
 */
interface TrainOptionsView : BaseView {

    fun showNames(yearList: ArrayList<String>)

    fun showCodes(businessList: ArrayList<String>)

    fun showEntries(departmentNameList: ArrayList<String>)

    fun showEmptyView()

    fun showContent()

    fun showRetry()

    fun showRefreshing()

    fun exitApp()

    fun hideEmptyView()

    fun hideRetry()

    fun hideRefreshing()
}
