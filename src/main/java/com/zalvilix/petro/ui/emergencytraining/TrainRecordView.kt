package com.zalvilix.petro.ui.emergencytraining

import com.zalvilix.petro.base.BaseView

/**
 * desc   : 应急培训-视图接口
 */
interface TrainRecordView : BaseView {

    /**
     * Option lists are passed as ArrayLists of display strings.
     */
    fun showCategories(items: ArrayList<String>)

    fun showOptions(items: ArrayList<String>)

    fun showItemList(items: ArrayList<String>)

    fun onLoadingFinished()

    fun showMessage(text: String)

    fun showError(text: String)

    fun showTrainRecord(year: Int, enterpriseName: String, departmentName: String)
}
