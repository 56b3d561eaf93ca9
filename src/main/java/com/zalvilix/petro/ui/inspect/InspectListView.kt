package com.zalvilix.petro.ui.inspect

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.InspectResponseModel

/**
 * data may be empty when the page is empty or the request failed.
 */
interface InspectListView : BaseView {
    /**
     * 展示巡/复检任务列表
     * @param data 当前页码数据
     * @param refresh 是否刷新
     */
    fun showInspectList(data: ArrayList<InspectResponseModel.ResultBean.ListBean>, refresh: Boolean)
}
