/*
 * Declares the calls the profile presenter makes on its screen: authentication and gov status,
 * nickname, masked name and phone, head photo, loading, login prompt, token invalidation and
 * opening an activity.
 */
package com.zalvilix.petro.fragmine

import android.content.Context
import com.zalvilix.petro.base.BaseView

interface ProfileView : BaseView {
    fun setAuthStatus(isAuth: Boolean)
    fun setGovStatus(isGov: Boolean)
    fun setNickname(nickname: String?)
    fun setMaskedName(name: String)
    fun setMaskedPhone(phone: String)
    fun setPhone(phone: String?)
    fun setHeadPhoto(url: String?)
    fun showLoginRequired()
    fun showLoading()
    fun sendTokenInvalid()
    fun getViewContext(): Context?
    fun <T> openActivity(targetClass: Class<T>)
}
