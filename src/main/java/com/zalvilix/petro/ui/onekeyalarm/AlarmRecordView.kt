/*
 * Receives a page of alarm records, flagged as a refresh or a next-page load.
 */
package com.zalvilix.petro.ui.onekeyalarm

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.AlarmRecordResponseModel

interface AlarmRecordView : BaseView {
    fun showAlarmRecords(list: List<AlarmRecordResponseModel.ResultBean.ListBean>, isRefresh: Boolean)
}
