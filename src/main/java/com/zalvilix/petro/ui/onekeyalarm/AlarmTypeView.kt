/*
 * Lets the submit presenter reach the host activity, show alarm types, signal a complete selection
 * and read the entered location text.
 */
package com.zalvilix.petro.ui.onekeyalarm

import android.app.Activity
import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.DictDataResponseModel

interface AlarmTypeView : BaseView {
    fun activity(): Activity
    fun showAlarmTypes(list: List<DictDataResponseModel.ResultBean.ListBean>)
    fun onLocationSelected()
    fun alarmLocation(): String
    fun alarmAddress(): String
}
