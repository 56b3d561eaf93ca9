/*
 * Lets the dictionary presenter read the current query and display matching entries.
 */
package com.zalvilix.petro.ui.car

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.DictDataResponseModel

/**
 * @desc：获取字典数据会调用
 */
interface DictView : BaseView {

    val searchText: String

    fun showDictItems(items: ArrayList<DictDataResponseModel.ResultBean.ListBean>)
}
