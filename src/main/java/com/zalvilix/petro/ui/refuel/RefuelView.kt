package com.zalvilix.petro.ui.refuel

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.RefuelResponseModel

/**
 * The presenter passes an empty list on failure or when there is no data, so implementations must
 * handle empty input.
 */
interface RefuelView : BaseView {

    /**
     * 展示 加油加气列表
     * 方法名称: showRefuelList
     * 参　　数: @param items
     * 参　　数: @param isRefresh
     * 返 回 值: void
     */
    fun showRefuelList(items: List<RefuelResponseModel.ResultBean.ListBean?>, isRefresh: Boolean)
}
