/*
 * Contract for a quick-service screen: the presenter reads the context and the user's current
 * services through it, and drives list display, edit mode, the confirm button, the token-invalid
 * broadcast, opening services, smart office and hotline calls. showMessage defaults to BaseView's
 * showToast.
 */
package com.zalvilix.petro.ui.service

import android.content.Context

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.bean.MyServiceBean

import java.util.ArrayList

/**
 * 快捷服务
 */
interface ServiceView : BaseView {

    fun getViewContext(): Context?

    fun getActivityContext(): Context?

    fun getMyServices(): List<MyServiceBean>

    fun showServices(list: ArrayList<MyServiceBean>)

    fun restoreConfirmEdit()

    fun setEditMode(edit: Boolean)

    fun enableConfirmEditButton()

    /**
     * Called when the token check before opening a service fails.
     */
    fun sendTokenInvalidBroadcast()

    fun openService(item: MyServiceBean)

    fun openSmartOffice(dwdmName: String, dwdmJb: String, appId: String)

    fun callHotline(fwrx: String)

    fun showMessage(msg: String?) = showToast(msg)
}
