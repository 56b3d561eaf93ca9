/*
 * Defines the callbacks the auth presenter uses to switch this screen between its states and fill
 * its fields; showMessage defaults to BaseView's showToast.
 */
package com.zalvilix.petro.ui.myauthinfo

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.bean.RoleAuthBean

interface MyAuthInfoView : BaseView {

    fun showUnauth()

    fun showAuthed()

    fun showEnterpriseInfo(phone: String?, companyName: String?)

    fun showCompanyName(companyName: String)

    fun showDepartmentName(departmentName: String)

    fun showAuthSuccess(bean: RoleAuthBean)


    fun hideAllViews()

    fun showMessage(msg: String) = showToast(msg)

}
