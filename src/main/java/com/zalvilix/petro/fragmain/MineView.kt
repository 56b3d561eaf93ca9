/*
 * Declares the callbacks a presenter drives on the mine screen, on top of BaseView: menus, user
 * details, role authorization, news and article lists, and login state. The two extension
 * functions add names the presenter can call, forwarding to showToast and to the DialogUtils
 * custom progress dialog.
 */
package com.zalvilix.petro.fragmain

import android.content.Context
import com.zalvilix.petro.base.BaseView
import com.zalvilix.petro.bean.RoleAuthBean
import com.zalvilix.petro.dbmodel.MyMenuDbModel
import com.zalvilix.petro.repmodels.ArticleResponseModel
import com.zalvilix.petro.repmodels.HomeNewsResponseModel
import com.zalvilix.petro.utils.DialogUtils

interface MineView:BaseView {
    fun showMenu(bean:MyMenuDbModel)
    fun showMenus(list:ArrayList<MyMenuDbModel>)
    fun showUserDetail(name:String,photo:String,tel:String)
    fun getHostContext(): Context
    fun showRoleAuth(result: RoleAuthBean)
    fun showHomeNews(data: List<HomeNewsResponseModel.ResultBean>)
    fun showArticles(data: List<ArticleResponseModel.ResultBean.ListBean>)
    fun showLoggedIn()
    /**
     * Redeclared from BaseView, so a class implementing this interface still writes one
     * hideLoading override.
     */
    override fun hideLoading()
    fun showUserInfo(name:String,photo: String,tel: String)
    fun setNickname(name: String)
}

/** The names the presenter calls the toast and progress calls by; hideLoading() stays the token-invalid signal. */
fun MineView.showMessage(msg: String?) = showToast(msg)
fun MineView.hideProgress() = DialogUtils.dismissCustomProgressDialog()
