/*
 * Builds the inspection list request from the status filter, the optional today-only window and
 * the current page. The reply goes to InspectListCallback, which calls finishLoading when nothing
 * usable comes back.
 */
package com.zalvilix.petro.ui.inspect

import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.reqmodels.RequestInspectModel
import com.zalvilix.petro.utils.ApiUtils
import com.zalvilix.petro.utils.DateUtils

class InspectListPresenter(view: InspectListView) : BasePresenter<InspectListView>(view) {
    companion object {
        val typeKey = "inspect_type"
    }

    /**
     * 筛选条件
     */
    var statusFilter: String = ""

    /**
     * 是否查看本日数据
     */
    var todayOnly = false

    /**
     * 拉取巡/复检列表
     */
    fun loadInspections(refresh: Boolean) {
        updatePage(refresh)
        val reqModel = RequestInspectModel().apply {
            // The label 全部 leaves status unset, and 未开始/未完成/已完成 map to 1/2/3. Any other text,
            // including the default empty filter, sends "0".
            if (statusFilter != "全部") status = when (statusFilter) {
                "未开始" -> "1"
                "未完成" -> "2"
                "已完成" -> "3"
                else -> "0"
            }
            //显示本日数据，传递时间
            if (todayOnly) {
                // The window runs from DateUtils' zero-clock timestamp for now up to the current
                // time. Each time is read separately and sent as a decimal string.
                startTime = DateUtils.getZeroClockTimestamp(System.currentTimeMillis()).toString()
                endTime = System.currentTimeMillis().toString()
            }
            setPageInfo(this@InspectListPresenter.pageInfo)
        }
        val observable = apiService.queryInspections(ApiUtils.getRequestBody(reqModel))
        subscribe(observable, InspectListCallback(this, refresh, baseView))
    }

    /**
     * 结束加载状态，供列表回调使用
     */
    fun finishLoading() {
        reducePage()
    }
}
