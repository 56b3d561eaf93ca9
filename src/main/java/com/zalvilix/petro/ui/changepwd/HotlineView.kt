/*
 * View contract for screens that display the service hotline number.
 */
package com.zalvilix.petro.ui.changepwd

import com.zalvilix.petro.base.BaseView

/**
 * 功能：更改密码
 */
interface HotlineView : BaseView {

    fun showServiceHotline(hotline:String);

}
