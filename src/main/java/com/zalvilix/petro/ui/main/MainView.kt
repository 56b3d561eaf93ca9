/*
 * Calls the presenter makes on the main screen: tab styling by index, the update prompt, status
 * bar font colour, and a Context.
 */
package com.zalvilix.petro.ui.main

import android.content.Context
import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.repmodels.FindLastVersionResponseModel

interface MainView : BaseView {

    fun showUpdate(myResult: FindLastVersionResponseModel.ResultBean)

    fun setTabUnchecked(index: Int)

    fun setTabChecked(index: Int)

    fun setStatusBarDarkFont(isStatusBarDarkFont: Boolean)

    val activityContext: Context
}
