/*
 * Runs the profile tab: one click listener routes taps by view id, and most of them go through the
 * presenter's login-gated navigation. On every resume, pull-to-refresh and login-state change, the
 * fragment asks the presenter to reload the local user and check authorization. The presenter then
 * calls the setters here to fill the header, either with the guest state or with the user's name,
 * masked identity, phone, avatar and badge. A new avatar comes from PictureSelector;
 * onActivityResult previews the compressed file and hands its path to the presenter for upload.
 */
package com.zalvilix.petro.fragmine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zalvilix.petro.base.BaseFragment
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.ui.car.MyCarListActivity
import com.zalvilix.petro.ui.changephone.ChangePhoneActivity
import com.zalvilix.petro.ui.changepwd.ChangePwdActivity
import com.zalvilix.petro.ui.feedback.FeedbackActivity
import com.zalvilix.petro.ui.myauthinfo.MyAuthInfoActivity
import com.zalvilix.petro.ui.mycollect.MyCollectActivity
import com.zalvilix.petro.ui.mydeliver.MyDeliverActivity
import com.zalvilix.petro.ui.personalinfo.PersonalInfoActivity
import com.zalvilix.petro.ui.setting.SettingActivity
import com.zalvilix.petro.utils.GlideCircleTransform
import com.zalvilix.petro.utils.GlideEngine
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.widget.ActionSheetDialog
import com.zalvilix.petrohpl.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseFragment<UserProfilePresenter>(),ProfileView {

    // Read from the fragment on each access rather than stored in a field.
    private val mContext: Context get() = context

    override fun createPresenter(): UserProfilePresenter {
        return UserProfilePresenter(this)
    }

    override fun getViewContext(): Context? {
        return mContext
    }

    override fun <T : Any?> openActivity(cls: Class<T>) {
        startActivity(Intent(mContext, cls))
    }

    // Only receivers registered with LocalBroadcastManager for this action string in the same
    // process get it; requireContext() throws if the fragment is detached.
    override fun sendTokenInvalid() {
        val intent = Intent("action_token_invalid")
        // 发送本地广播
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }

    // Shared by every view wired in initView. Most entries leave the login check to
    // presenter.navigateIfLoggedIn, but viewSetting starts SettingActivity without any check.
    private val clickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(view: View?) {
            when (view?.id) {
                R.id.clSfrz             -> {
                    presenter.navigateIfLoggedIn(MyAuthInfoActivity::class.java)
                }
                R.id.tvEditInfo            -> {
                    presenter.navigateIfLoggedIn(PersonalInfoActivity::class.java)
                }
                R.id.clXgmm       -> {
                    presenter.navigateIfLoggedIn(ChangePwdActivity::class.java)
                }
                R.id.viewSetting       -> {
                    startActivity(Intent(mContext, SettingActivity::class.java))
                }
                R.id.clSjgh         -> {
                    presenter.navigateIfLoggedIn(ChangePhoneActivity::class.java)
                }
                R.id.clYjfk         -> {
                    presenter.navigateIfLoggedIn(FeedbackActivity::class.java)
                }
                R.id.clWdsc         -> {
                    presenter.navigateIfLoggedIn(MyCollectActivity::class.java)
                }
                R.id.clWdtd         -> {
                    presenter.navigateIfLoggedIn(MyDeliverActivity::class.java)
                }
                R.id.clWdcl         -> {
                    presenter.navigateIfLoggedIn(MyCarListActivity::class.java)
                }
                // The picker sheet opens only when isLoginWithJump returns true; the item index is
                // passed through, but neither picker method reads it.
                R.id.ivHead        -> {
                    if (UserDbModel.isLoginWithJump(mContext)) {
                        ActionSheetDialog(mContext).builder()
                                .setCancelable(true).setCanceledOnTouchOutside(true)
                                .addSheetItem("拍照",
                                        ActionSheetDialog.SheetItemColor.Blue
                                ) { which -> openCamera(which) }
                                .addSheetItem("相册",
                                ActionSheetDialog.SheetItemColor.Blue
                            ) { which -> openGallery(which) }
                                .show()
                    }
                }
                // The return value is dropped, and the call is made only for what isLoginWithJump
                // does itself.
                R.id.viewCheckLogin        -> {
                    UserDbModel.isLoginWithJump(mContext)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        clSfrz.setOnClickListener(clickListener)
        clXgmm.setOnClickListener(clickListener)
        viewSetting.setOnClickListener(clickListener)
        clSjgh.setOnClickListener(clickListener)
        tvEditInfo.setOnClickListener(clickListener)
        clYjfk.setOnClickListener(clickListener)
        clWdsc.setOnClickListener(clickListener)
        clWdcl.setOnClickListener(clickListener)
        clWdtd.setOnClickListener(clickListener)
        ivHead .setOnClickListener(clickListener)
        viewCheckLogin.setOnClickListener(clickListener)
        // needsLoginReceiver is a flag declared by BaseFragment and is switched on here during
        // view setup.
        needsLoginReceiver = true

        // Repeats the resume refresh. In this class the spinner is stopped only in
        // showLoginRequired and showLoading.
        smallRefreshLayout.setOnRefreshListener { refreshLayout ->
            presenter.loadLocalUser()
            presenter.checkAuth()
        }
    }

    override fun initData() {

    }

    // Reloads on every return to the tab, so edits made in the pushed activities show up without a
    // manual refresh.
    override fun onResume() {
        super.onResume()
        presenter.loadLocalUser()
        presenter.checkAuth()
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        super.onLoginStateChanged(isLoggedIn)
        presenter.loadLocalUser()
        presenter.checkAuth()
    }

    // Resets each header field to the guest state. The badge stays INVISIBLE here and so keeps its
    // layout space, while setAuthStatus uses GONE.
    override fun showLoginRequired() {
        smallRefreshLayout.finishRefresh()
        
        // 设置未登录状态的UI
        Glide.with(this).load(R.drawable.ic_mine_default).centerCrop().into(ivHead)
        tvUserName.text = "登录/注册"
        ivLogoBusiness.visibility = View.INVISIBLE
        
        tvLoginHint.text = "您还未登录哦，赶快去吧"
        tvEditInfo.visibility = View.INVISIBLE
        tvSfrzName.text = ""
        tvPhone.text = ""
    }

    // Sets the logged-in header parts (edit entry and welcome text) and stops the pull-to-refresh
    // spinner.
    override fun showLoading() {
        tvEditInfo.visibility = View.VISIBLE
        tvLoginHint.text = resources.getString(R.string.login_welcome)
        smallRefreshLayout.finishRefresh()
    }

    // Allows one image, compressed at quality 70 and cropped to a circle with no frame, grid or
    // rotation; the CHOOSE_REQUEST code must match the branch in onActivityResult.
    private fun openGallery(which: Int) {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)                    // 最大图片選擇張數
                .isCompress(true)                    // 是否壓縮
                .compressQuality(70)                 // 圖片壓縮後輸出質量
                .isEnableCrop(true)                  //是否裁剪
                .showCropFrame(false)                //是否顯示裁剪矩形邊框
                .showCropGrid(false)
                .circleDimmedLayer(true)               //圓形裁剪
                .rotateEnabled(false)              //裁剪是否可旋轉圖片
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    // Unlike the gallery path, nothing is cropped here, so the avatar is only circled when it is
    // displayed. The image is compressed at quality 70 and returns under REQUEST_CAMERA.
    private fun openCamera(which: Int) {
        PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
                .isCompress(true)
                .compressQuality(70)                 //圖片壓縮後輸出質量
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.REQUEST_CAMERA)
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun setNickname(userNickname: String?) {
        tvUserName.text = userNickname
    }

    // Only the badge's visibility changes here; setGovStatus picks which image it shows.
    override fun setAuthStatus(isAuth: Boolean) {
        // 设置认证状态
        ivLogoBusiness.visibility = if (isAuth) View.VISIBLE else View.GONE
    }

    override fun setMaskedName(userName: String) {
        tvSfrzName.text = userName
    }

    override fun setMaskedPhone(userMobile: String) {
        tvPhone.text = userMobile
    }

    // A null or empty URL sets the default drawable directly without Glide. Otherwise Glide shows
    // that same drawable as a placeholder, draws a circle with a white border of width 2 and
    // caches on disk with strategy ALL.
    override fun setHeadPhoto(photo: String?) {
        if (photo.isNullOrEmpty()) {
            ivHead.setImageResource(R.drawable.ic_mine_default)
        } else {
            Glide.with(mContext).load(photo).centerCrop()
                .placeholder(R.drawable.ic_mine_default)
                .transform(GlideCircleTransform(mContext, 2, mContext.resources.getColor(R.color.white)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivHead)
        }
    }

    override fun setPhone(phone: String?) {
        tvPhone.text = phone
    }

    override fun setGovStatus(isGov: Boolean) {
        if(isGov) ivLogoBusiness.setImageResource(R.drawable.ic_mine_government)
        else ivLogoBusiness.setImageResource(R.drawable.ic_mine_business)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled picker leaves the avatar unchanged.
        when (resultCode) {
            Activity.RESULT_OK     -> when (requestCode) {
                // Both codes must match forResult in openGallery (CHOOSE_REQUEST) and openCamera
                // (REQUEST_CAMERA). Both pickers return through this same handling.
                PictureConfig.CHOOSE_REQUEST, PictureConfig.REQUEST_CAMERA -> {
                    // Only the first item is used, which matches maxSelectNum(1). compressPath
                    // depends on isCompress(true) being set in both pickers, and the same path
                    // feeds both the local preview and the upload.
                    val list = PictureSelector.obtainMultipleResult(data)
                    if(list.isNullOrEmpty())return
                    val media = list[0]
                    if(media==null)return
                    GlideUtils.loadCircle(mContext, ivHead, media.compressPath)
                    val file = media.compressPath
                    presenter.uploadAvatar(file)
                }
            }
        }
    }

}
