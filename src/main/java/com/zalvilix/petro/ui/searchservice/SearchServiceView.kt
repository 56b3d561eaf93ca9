/*
 * Contract the presenter drives: it reads the keyword and context, then pushes results,
 * smart-office navigation and hotline calls back to the screen.
 */
package com.zalvilix.petro.ui.searchservice

import android.content.Context
import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel

interface SearchServiceView : BaseView {
    fun getContext(): Context?
    fun getKeyword(): String
    fun showSearchResult(menuModels: List<LevelTwoMenuDbModel>)
    fun navigateToSmartOffice(enterpriseId: String?, enterpriseName: String?, departmentId: String?)
    fun callHotline(phone: String)
}
