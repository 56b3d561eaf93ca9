/*
 * Drives the identity-verification screen for the current user. A pull-to-refresh, which initData
 * fires at once, asks MyAuthInfoPresenter to show local user info and check the auth status. The
 * presenter answers through the MyAuthInfoView callbacks, which switch view groups and fill the
 * text fields. The auth button opens a dialog holding one role built from the presenter's
 * enterprise and department fields. On success, showAuthSuccess replaces that dialog with a result
 * dialog, sends an "action_login_state" broadcast, and refreshes again once the result dialog is
 * dismissed.
 */
package com.zalvilix.petro.ui.myauthinfo

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.bean.RoleAuthBean
import com.zalvilix.petro.madapter.RoleAuthAdapter
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.activity_my_auth_info.*

/**
 * 身份认证界面
 */
class MyAuthInfoActivity : BaseTitleActivity<BasePresenter<*>>(), MyAuthInfoView {


    // The base presenter is typed BasePresenter<*>, so each use casts to MyAuthInfoPresenter; this
    // holds only while createPresenter returns that type.
    private val mPresenter get() = presenter

    override fun getTitleText(): String = "身份认证"
    override fun getLayoutId(): Int = R.layout.activity_my_auth_info
    override fun createPresenter(): MyAuthInfoPresenter {
        return MyAuthInfoPresenter(this)
    }

    override fun initView2() {
        // The refresh spinner is stopped only in showEnterpriseInfo, so a refresh stays open until
        // the presenter calls it.
        smallRefreshLayout.setOnRefreshListener {
            (mPresenter as MyAuthInfoPresenter).showLocalUserInfo()
            (mPresenter as MyAuthInfoPresenter).checkAuthStatus()
        }
        btnGoAuth.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                showRoleAuthDialog(
                    (mPresenter as MyAuthInfoPresenter).enterpriseId,
                    (mPresenter as MyAuthInfoPresenter).enterpriseName,
                    (mPresenter as MyAuthInfoPresenter).departmentId
                )
            }
        })
    }

    override fun initData() {
        // A zero delay runs the refresh listener right away, so the first load takes the same path
        // as a manual pull.
        smallRefreshLayout.autoRefresh(0)
    }

    override fun showUnauth() {
        groupUnit.visibility = View.VISIBLE
        groupIsAuth.visibility = View.GONE

        btnGoAuth.visibility = View.VISIBLE

        // While unauthenticated, the company-name field holds this placeholder; showAuthed clears
        // it for showCompanyName to fill.
        tvContent3.text = "暂未认证"
    }

    override fun showAuthed() {
        groupUnit.visibility = View.VISIBLE
        groupIsAuth.visibility = View.VISIBLE

        btnGoAuth.visibility = View.GONE

        tvContent3.text = ""
    }

    override fun showEnterpriseInfo(phone: String?, companyName: String?) {
        tvContent1.text = phone ?: ""
        tvContent2.text = companyName ?: ""
        smallRefreshLayout.finishRefresh()
    }

    override fun showCompanyName(companyName: String) {
        tvContent3.text = companyName
    }

    override fun showDepartmentName(departmentName: String) {
        tvContent4.text = departmentName
    }

    // Holds the most recent role dialog so the success callback and the decline path can close it;
    // each showRoleAuthDialog call replaces it.
    private var authDialog: AlertDialog? = null

    override fun showAuthSuccess(bean: RoleAuthBean) {
        authDialog?.dismiss()

        val builder = AlertDialog.Builder(context, R.style.TransparentDialog)
        val view = View.inflate(context, R.layout.dialog_phone_verify_success, null)
        builder.setView(view)

        builder.setCancelable(true)
        val dialog = builder.create()
        // Any dismissal (button, back or outside tap, since the dialog is cancelable) reruns the
        // same two presenter calls as a pull-to-refresh, without the spinner.
        dialog.setOnDismissListener {
            (mPresenter as MyAuthInfoPresenter).showLocalUserInfo()
            (mPresenter as MyAuthInfoPresenter).checkAuthStatus()

        }
        dialog.show()

        val ivType = view.findViewById<ImageView>(R.id.ivType)
        val tvUserType = view.findViewById<TextView>(R.id.tvUserType)
        val tvTarget = view.findViewById<TextView>(R.id.tvTarget)
        val btnKnow = view.findViewById<Button>(R.id.btnKnow)
        btnKnow.setOnClickListener(DismissClickListener(dialog))

        val text = "您已认证成为\"${bean.enterprise_name}\""
        tvTarget.text = text
        // isGov picks government icon, label, colour and button shape; any other value gets the
        // enterprise styling.
        if (bean.isGov) {
            ivType.setImageResource(R.drawable.ic_dialog_auth_top_government)
            tvUserType.text = "政府用户"
            tvUserType.setTextColor(ContextCompat.getColor(context, R.color.text_auth_type_government))
            btnKnow.background = ContextCompat.getDrawable(context, R.drawable.shape_btn_auth_government_confirm)
        } else {
            ivType.setImageResource(R.drawable.ic_dialog_auth_top_business)
            tvUserType.text = "企业用户"
            tvUserType.setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
            btnKnow.background = ContextCompat.getDrawable(context, R.drawable.shape_btn_login)
        }

        // Sent for both user types, after the dialog is built.
        val intent = Intent("action_login_state")
        context.sendBroadcast(intent)


    }

    override fun hideAllViews() {
        groupIsAuth.visibility = View.GONE
        groupUnit.visibility = View.GONE

        btnGoAuth.visibility = View.GONE
    }

    // Not cancelable, so the user leaves only through the authenticate or decline button.
    private fun showRoleAuthDialog(enterpriseId: String, enterpriseName: String, departmentId: String) {
        val builder = AlertDialog.Builder(context, R.style.TransparentDialog)
        val view = View.inflate(context, R.layout.dialog_role_auth, null)
        builder.setView(view)
        builder.setCancelable(false)
        authDialog = builder.create()
        authDialog?.show()

        val rv = view.findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)
        val adapter = RoleAuthAdapter()
        rv.adapter = adapter
        // The adapter gets exactly one entry, and that same roleAuth object is what authenticate
        // receives.
        val list = ArrayList<RoleAuthBean>()
        val roleAuth = RoleAuthBean().apply {
            this.enterprise_id = enterpriseId
            this.enterprise_name = enterpriseName
            this.department_id = departmentId
        }
        list.add(roleAuth)
        adapter.setList(list)

        val btnAuth = view.findViewById<Button>(R.id.btnAuth)
        val btnNoAuth = view.findViewById<Button>(R.id.btnNoAuth)

        btnAuth.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                (mPresenter as MyAuthInfoPresenter).authenticate(roleAuth)
            }
        })

        btnNoAuth.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // The role dialog is closed first so only the confirmation prompt is on screen.
                authDialog?.dismiss()
                val unAuthBuilder = AlertDialog.Builder(context, R.style.TransparentDialog)
                val unAuthView = View.inflate(context, R.layout.dialog_unauth_confirm, null)
                unAuthBuilder.setView(unAuthView)
                unAuthBuilder.setCancelable(false)
                val mUnAuthDialog = unAuthBuilder.create()
                mUnAuthDialog.show()
                val tvDesc = unAuthView.findViewById<TextView>(R.id.tvDesc)
                val btnConfirm = unAuthView.findViewById<Button>(R.id.btnConfirm)
                val btnCancel = unAuthView.findViewById<Button>(R.id.btnCancel)
                btnConfirm.setOnClickListener {
                    mUnAuthDialog.dismiss()
                }

                // 取消后重新打开角色认证弹窗
                btnCancel.setOnClickListener {
                    mUnAuthDialog.dismiss()

                    // Builds a brand-new role dialog with the same three values and stores it in
                    // authDialog again.
                    showRoleAuthDialog(enterpriseId, enterpriseName, departmentId)
                }
                tvDesc.text = Html.fromHtml("点击\"<font color='#4370E5'>暂不认证</font>\"账户角色将变为<br>普通用户，是否确定?")
            }
        })
    }

    // A nested, not inner, class, so it keeps only the dialog and no reference to the activity.
    class DismissClickListener(private val dialog: AlertDialog) : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {
            dialog.dismiss()
        }
    }

}
