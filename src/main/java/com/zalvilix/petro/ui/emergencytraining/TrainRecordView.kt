package com.zalvilix.petro.ui.emergencytraining

import com.zalvilix.petro.base.BaseView

/**
 * desc   : 应急培训-视图接口
 */
interface TrainRecordView : BaseView {

    /**
     * Option lists are passed as ArrayLists of display strings.
     */
    fun showPlanOptions(items: ArrayList<String>)

    fun showPersonOptions(items: ArrayList<String>)

    fun showPlaceOptions(items: ArrayList<String>)

    fun onLoadFinished()

    fun onSaved()

    fun onSubmitted()

    fun onDeleted()

    fun onStarted()

    fun onStopped()

    fun onUploaded()

    fun onCancelled()
}
