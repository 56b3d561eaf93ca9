/*
 * Contract that ServiceActivity2 implements: the presenter changes the adapter list by position
 * through getItem, removeItem and addItem, takes target slots from getInsertPosition or
 * findTitlePosition, and calls refreshList at the end. showMessage defaults to showToast.
 */
package com.zalvilix.petro.ui.service

import android.content.Context

import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.bean.MyServiceBean

/**
 * 快捷服务
 */
interface ServiceView2 : BaseView {

    val context: Context

    fun getMineCount(): Int

    fun getItem(position: Int): MyServiceBean

    fun removeItem(position: Int)

    fun getInsertPosition(): Int

    fun addItem(position: Int, item: MyServiceBean)

    fun setEditMode(edit: Boolean)

    fun refreshList()

    fun enableConfirmButton()

    fun findTitlePosition(item: MyServiceBean): Int

    fun openSmartOffice(dwdmName: String?, dwdmJb: String?, appId: String?)

    fun showHotline(fwrx: String)

    fun showMessage(msg: String?) = showToast(msg)
}
