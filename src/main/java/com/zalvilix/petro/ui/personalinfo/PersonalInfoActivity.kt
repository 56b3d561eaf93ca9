/*
 * Shows the signed-in user's profile (avatar, nickname, name, ID card, unit and department) and
 * lets the user change the avatar, open nickname editing and confirm or decline a role
 * authentication. Clicks and pull-to-refresh call into the presenter, which calls back through the
 * PersonalInfoView methods here to fill, show or hide the rows. Opening the page starts a refresh
 * whose listener runs loadLocalUser then requestAuthStatus, and the same pair runs again when the
 * auth success dialog closes. Results from the picture picker and the nickname page come back
 * through onActivityResult, chosen by request code.
 */
package com.zalvilix.petro.ui.personalinfo

import android.app.Activity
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
import com.zalvilix.petro.bean.RoleAuthBean
import com.zalvilix.petro.madapter.RoleAuthAdapter
import com.zalvilix.petro.ui.editnickname.EditNicknameActivity
import com.zalvilix.petro.utils.GlideEngine
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.widget.ActionSheetDialog
import com.zalvilix.petrohpl.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_personal_info.*

class PersonalInfoActivity : BaseTitleActivity<PersonalInfoPresenter>(), PersonalInfoView {

    override fun getLayoutId(): Int = R.layout.activity_personal_info

    override fun getTitleText(): String? = "个人资料"

    // The presenter gets this activity as its view, so its callbacks land in the show and hide
    // methods below.
    override fun createPresenter(): PersonalInfoPresenter = PersonalInfoPresenter(this)

    /**
     * view点击事件处理
     */
    private val clickListener: NoDoubleClickListener = object : NoDoubleClickListener() {
        // Shared by the three rows registered in initView2; it dispatches on the clicked view's
        // id, and any other id does nothing.
        override fun onNoDoubleClick(view: View?) {
            when (view?.id) {
                R.id.clUnit -> {
                    // 无需认证时弹出角色认证弹窗
                    if (!presenter.needAuth) {
                        // Reached only when needAuth is false; when it is true the unit row shows
                        // the enterprise name from showEnterpriseInfo and a tap does nothing.
                        showRoleAuthDialog(presenter.enterpriseId, presenter.enterpriseName,
                            presenter.departmentId)
                    }
                }
                R.id.clHead -> {
                    // Both sheet items compress at quality 70 and return to onActivityResult under
                    // different request codes, but only the gallery path limits selection to one
                    // image and crops with a circular dimmed layer.
                    ActionSheetDialog(context)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue) {
                            // 头像选择器
                            PictureSelector.create(this@PersonalInfoActivity).openCamera(PictureMimeType.ofImage())
                                .isCompress(true)
                                .compressQuality(70)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.REQUEST_CAMERA)
                        }
                        .addSheetItem("相册",
                            ActionSheetDialog.SheetItemColor.Blue) {
                            // 头像选择器
                            PictureSelector.create(this@PersonalInfoActivity).openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .isCompress(true)
                                .compressQuality(70)
                                .isEnableCrop(true)
                                .showCropFrame(false)
                                .showCropGrid(false)
                                .circleDimmedLayer(true)
                                .rotateEnabled(false)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                        }
                        .show()
                }
                // The requestCode 1001 passed below must match the branch in onActivityResult that
                // reloads the local user after a nickname change.
                R.id.clNickname -> {
                    // 跳转到修改昵称页面
                    EditNicknameActivity.Launcher.start(
                        oldActivity = activity,
                        headPhoto = presenter.headPhoto,
                        sex = presenter.sex,
                        status = presenter.status,
                        nickName = presenter.nickname,
                        requestCode = 1001,
                    )
                }
            }
        }
    }

    // The refresh listener set here is what autoRefresh in initData triggers, so it provides the
    // first load as well as later pulls.
    override fun initView2() {
        clUnit.setOnClickListener(clickListener)
        clHead.setOnClickListener(clickListener)
        clNickname.setOnClickListener(clickListener)

        val smallRefreshLayout = smallRefreshLayout
        // 下拉刷新
        smallRefreshLayout.setOnRefreshListener(OnRefreshListener {
            // showBaseInfo is the only method that stops the refresh indicator, so a refresh ends
            // when the presenter calls it.
            presenter.loadLocalUser()
            presenter.requestAuthStatus()
        })
    }

    // A delay of 0 starts the refresh at once, firing the listener from initView2.
    override fun initData() {
        // 进入页面开启下拉刷新
        smallRefreshLayout.autoRefresh(0)
    }

    /**
     * 设置个人基本信息
     */
    override fun showBaseInfo(headPhoto: String?, nickname: String?, name: String?, idCard: String?) {
        // Stop the pull-to-refresh animation because fresh data has arrived.
        smallRefreshLayout.finishRefresh()
        // 头像
        GlideUtils.loadCircle(context, ivHead, headPhoto, R.drawable.ic_mine_default)
        // 昵称
        tvNickname.text = nickname
        // 姓名
        tvName.text = name
        // 身份证
        tvIdCard.text = idCard
    }

    /**
     * 显示未认证
     */
    override fun showUnitUnverified() {
        // 单位显示
        clUnit.visibility = View.VISIBLE
        // The unverified state shows the arrow and a prompt in the checked color; the department
        // row is INVISIBLE, so it keeps its layout space, unlike hideUnitInfo, which uses GONE.
        ivUnitRightArrow.visibility = View.VISIBLE
        tvUnit.text = "去认证"
        tvUnit.setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))

        // 部门隐藏
        clDepartment.visibility = View.INVISIBLE
    }

    /**
     * 显示已认证
     */
    override fun showUnitVerified() {
        // 单位显示
        clUnit.visibility = View.VISIBLE
        // The verified state drops the arrow and clears both texts; showEnterpriseInfo fills them
        // in afterwards when needAuth is true.
        ivUnitRightArrow.visibility = View.GONE
        tvUnit.text = ""
        tvUnit.setTextColor(ContextCompat.getColor(context, R.color.login_title_unchecked))

        // 部门显示
        clDepartment.visibility = View.VISIBLE
        tvDepartment.text = ""
    }

    /**
     * 显示企业信息
     */
    override fun showEnterpriseInfo(headPhoto: String?, nickname: String?, name: String?, idCard: String?,
                                    enterpriseName: String?, departmentName: String?) {
        // 头像
        GlideUtils.loadCircle(context, ivHead, headPhoto, R.drawable.ic_mine_default)
        // 昵称
        tvNickname.text = nickname
        // 姓名
        tvName.text = name
        // 身份证
        tvIdCard.text = idCard
        // 企业信息
        if (presenter.needAuth) {
            // Unit and department text are written only when needAuth is true, and a null name
            // becomes an empty string.
            tvUnit.text = enterpriseName ?: ""
            tvDepartment.text = departmentName ?: ""
        }
    }

    /**
     * 隐藏单位信息
     */
    override fun hideUnitInfo() {
        // GONE removes both rows from the layout entirely.
        clUnit.visibility = View.GONE
        clDepartment.visibility = View.GONE
    }

    // Held so btnNoAuth and showAuthSuccess can dismiss the dialog; each showRoleAuthDialog call
    // replaces it with the newly created one.
    private var authDialog: AlertDialog? = null

    /**
     * 显示认证弹窗
     */
    fun showRoleAuthDialog(enterpriseId: String, enterpriseName: String, departmentId: String) {
        val builder = AlertDialog.Builder(context, R.style.TransparentDialog)
        val view = View.inflate(context, R.layout.dialog_role_auth, null)
        builder.setView(view)
        // Not cancelable, so back and outside taps leave it open; in this code it closes through
        // btnNoAuth or showAuthSuccess.
        builder.setCancelable(false)
        authDialog = builder.create()
        authDialog?.show()

        // 初始化适配器
        val rv: RecyclerView = view.findViewById(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)
        val authAdapter = RoleAuthAdapter()
        rv.adapter = authAdapter
        // 构建数据
        val list = mutableListOf<RoleAuthBean>()
        // 这里只需要一条认证数据
        list.add(RoleAuthBean().apply {
            // The list holds this single bean, and list[0] is what btnAuth submits.
            this.enterprise_id = enterpriseId
            this.enterprise_name = enterpriseName
            this.department_id = departmentId
        })

        authAdapter.setList(list)

        val btnAuth: Button = view.findViewById(R.id.btnAuth)
        val btnNoAuth: Button = view.findViewById(R.id.btnNoAuth)
        btnAuth.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // On success the presenter is expected to call showAuthSuccess, which closes this
                // dialog.
                presenter.authenticateBusiness(list[0])
            }
        })
        btnNoAuth.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // This closes the auth dialog and opens a confirmation. Confirm only closes it.
                // Cancel closes it and rebuilds the auth dialog with the same three values, which
                // replaces authDialog.
                authDialog?.dismiss()

                val builder = AlertDialog.Builder(context, R.style.TransparentDialog)
                val view = View.inflate(context, R.layout.dialog_unauth_confirm, null)
                builder.setView(view)
                builder.setCancelable(false)
                val alertDialog = builder.create()
                alertDialog.show()

                val tvDesc: TextView = view.findViewById(R.id.tvDesc)
                val btnConfirm: Button = view.findViewById(R.id.btnConfirm)
                val btnCancel: Button = view.findViewById(R.id.btnCancel)
                btnConfirm.setOnClickListener {
                    alertDialog.dismiss()
                }
                btnCancel.setOnClickListener {
                    alertDialog.dismiss()
                    showRoleAuthDialog(enterpriseId, enterpriseName, departmentId)
                }

                // Html.fromHtml renders the colored span and the <br> line break in the
                // description.
                tvDesc.text = Html.fromHtml("点击\"<font color='#4370E5'>暂不认证</font>\"账户角色将变为<br>普通用户，是否确定?")

            }
        })
    }

    /**
     * 显示认证成功
     */
    override fun showAuthSuccess(bean: RoleAuthBean) {
        // Close the auth dialog before the success dialog is shown.
        authDialog?.dismiss()

        // 显示认证成功弹窗
        val builder = AlertDialog.Builder(context, R.style.TransparentDialog)
        val view = View.inflate(context, R.layout.dialog_phone_verify_success, null)
        builder.setView(view)
        builder.setCancelable(true)
        val dialog = builder.create()

        // The dialog is cancelable, so btnKnow, back or an outside tap all reach this listener and
        // repeat the pull-to-refresh pair of calls.
        dialog.setOnDismissListener { // 重新加载信息，刷新界面
            presenter.loadLocalUser()
            presenter.requestAuthStatus()
        }

        dialog.show()

        val ivType: ImageView = view.findViewById(R.id.ivType)
        val tvUserType: TextView = view.findViewById(R.id.tvUserType)
        val tvTarget: TextView = view.findViewById(R.id.tvTarget)
        val btnKnow: Button = view.findViewById(R.id.btnKnow)

        btnKnow.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                dialog.dismiss()
            }
        })

        tvTarget.text = "您已认证成为\"${bean.enterprise_name}\""

        // isGov chooses the government image, label, text color and button background; any other
        // bean gets the business styling.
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

        // 广播更新登录信息
        val intent = Intent("action_login_state")
        // Sent as soon as the success dialog is shown, not when it is dismissed.
        context.sendBroadcast(intent)
    }

    // Reloads only the stored user, without requesting the auth status.
    override fun reloadLocalUser() {
        presenter.loadLocalUser()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled picker or nickname page changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 图片选择结果回调
                PictureConfig.CHOOSE_REQUEST, PictureConfig.REQUEST_CAMERA -> {
                    // 取第一张图片，使用压缩后的路径
                    val media = PictureSelector.obtainMultipleResult(data)?.let {
                        // A null or empty result gives null, and the apply block below is then
                        // skipped.
                        if (it.isEmpty()) null else it[0]
                    }
                    // compressPath is used for both the preview and the upload; both picker calls
                    // set isCompress(true).
                    media?.apply {
                        // 显示头像
                        GlideUtils.loadCircle(context, ivHead, compressPath)

                        // 上传头像
                        presenter.uploadHeadPhoto(compressPath)
                    }

                }
                // Matches the requestCode 1001 passed to EditNicknameActivity.
                1001 -> { // 修改昵称回调，刷新页面
                    presenter.loadLocalUser()
                }
            }
        }
    }
}
