/*
 * Callbacks the service presenter uses to update the screen: layout choice, navigation after token
 * checks, enterprise auth details, hotline display and the rebuilt menu list.
 */
package com.zalvilix.petro.fragservice

import android.content.Context
import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.bean.MyServiceBean

interface MyServiceView : BaseView {
    fun showServiceGrid()
    fun onJumpFailed()
    fun showDeclarationTiles()
    fun navigateToDefault()
    fun showServiceJump(item: MyServiceBean)
    fun showEnterpriseAuth(enterpriseId: String?, enterpriseName: String?, departmentId: String?)
    fun showHotline(hotline: String)
    fun showMenus(menus: ArrayList<MyServiceBean>)
    fun getContext2(): Context?
}
