/*
 * Defines the callbacks the presenter uses to push profile data, unit authentication state and
 * auth results into the profile screen.
 */
package com.zalvilix.petro.ui.personalinfo

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.bean.RoleAuthBean

interface PersonalInfoView : BaseView {

    fun showBaseInfo(headPhoto: String?, nickname: String?, name: String?, idCard: String?)

    fun showUnitUnverified()

    fun showUnitVerified()

    fun hideUnitInfo()

    fun showEnterpriseInfo(headPhoto: String?, nickname: String?, name: String?, idCard: String?,
                           enterpriseName: String?, departmentName: String?)

    fun showAuthSuccess(bean: RoleAuthBean)

    fun reloadLocalUser()

    /**
     * The default routes messages to BaseView's showToast, so implementers need not override it.
     */
    fun showMessage(msg: String) = showToast(msg)
}
