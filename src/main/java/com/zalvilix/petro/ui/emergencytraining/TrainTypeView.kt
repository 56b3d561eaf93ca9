/*
 * Receives either a page of dictionary entries with isRefresh, or a complete list of type names.
 */
package com.zalvilix.petro.ui.emergencytraining

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.DictDataResponseModel

/**
 * desc   : 应急培训-视图接口
 */
interface TrainTypeView : BaseView {

    fun showDictItems(items: ArrayList<DictDataResponseModel.ResultBean.ListBean>, isRefresh: Boolean)

    fun showTypeNames(items: ArrayList<String>)
}
