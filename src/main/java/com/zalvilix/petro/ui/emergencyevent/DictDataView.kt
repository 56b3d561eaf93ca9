package com.zalvilix.petro.ui.emergencyevent

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.DictDataResponseModel

/**
 * The getters supply dictionary query fields. showLoading toggles a progress indicator.
 */
interface DictDataView : BaseView {

    fun getDictType(): String
    fun getDictParent(): String
    fun getDictName(): String
    fun getDictValue2(): String
    fun getDictRemark(): String

    fun showLoading(isLoading: Boolean)
    fun showDictData(dictData: ArrayList<DictDataResponseModel.ResultBean.ListBean>)

}
