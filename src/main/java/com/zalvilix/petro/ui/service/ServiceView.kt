package com.zalvilix.petro.ui.service

import android.content.Context

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.bean.MyServiceBean

import java.util.ArrayList

/**
 * 快捷服务
 */
interface ServiceView : BaseView {

    fun getHostContext(): Context

    fun getAppContext(): Context

    fun getServices(): List<MyServiceBean>

    fun showServices(list: ArrayList<MyServiceBean>)

    fun onLoadFinished()

    fun setEditMode(edit: Boolean)

    fun enableConfirmButton()

    /**
     * Called when editing ends, alongside setEditMode.
     */
    fun finishEdit()

    fun showItem(item: MyServiceBean)

    /**
     * Here all three values are non-null, unlike ServiceView2, where each may be null.
     */
    fun openSmartOffice(dwdmName: String, dwdmJb: String, appId: String)

    fun callHotline(fwrx: String)
}
