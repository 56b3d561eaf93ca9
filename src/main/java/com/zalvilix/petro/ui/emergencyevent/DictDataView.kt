package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.DictDataResponseModel

/**
 * The getters read the event form's fields. onEventSaved closes the form once the event is saved.
 */
interface DictDataView : BaseView {

    fun getEventName(): String
    fun getEventAddress(): String
    fun getNotice(): String
    fun getEventState(): String
    fun getEventTime(): String

    fun onEventSaved(isUpdate: Boolean)
    fun showDictData(dictData: ArrayList<DictDataResponseModel.ResultBean.ListBean>)

}
