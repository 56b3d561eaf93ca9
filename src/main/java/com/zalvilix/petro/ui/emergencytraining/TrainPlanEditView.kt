/*
 * Screen callbacks: a keyed value change at a list position, option lists for type, level and
 * unit, title and content text, and completion.
 */
package com.zalvilix.petro.ui.emergencytraining

import com.zalvilix.petro.base.BaseView

/**
 * desc   : 应急培训-视图接口
 */
interface TrainPlanEditView : BaseView {

    fun onItemChanged(position: Int, key: String, value: String)

    fun showTypeOptions(items: ArrayList<String>)

    fun showLevelOptions(items: ArrayList<String>)

    fun showTitle(text: String)

    fun showUnitOptions(items: ArrayList<String>)

    fun showContent(text: String)

    fun onCompleted()
}
