/*
 * Runs a multi-step identity verification screen. Step one takes a name and ID number, and can
 * pick an ID photo for upload. Step two opens face capture, step three has a single button that
 * forwards to the presenter, and step four collects phone, verification code and password to
 * register. The activity is the view for an IdentityVerifyPresenter: click handlers, text watchers
 * and activity results forward to it, and it calls back through the view methods here to fill
 * fields, switch steps and update the send-code button. Steps two to four are ViewStubs inflated
 * on first entry and later only shown or hidden. onBackPressed walks back through them by checking
 * which step layout is visible.
 */
package com.zalvilix.petro.ui.authentication

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.baidu.idl.face.platform.FaceConfig
import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.listener.IInitCallback
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.constant.PConstant
import com.zalvilix.petro.face.FaceLivenessExpActivity
import com.zalvilix.petro.utils.GlideEngine
import com.zalvilix.petro.utils.LogUtils
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.PageUtils
import com.zalvilix.petro.utils.ToastUtil
import com.zalvilix.petro.widget.ActionSheetDialog
import com.zalvilix.petro.widget.IconSpan
import com.zalvilix.petrohpl.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.quick.jsbridge.bean.QuickBean

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * 实名认证
 *
 */
class AuthenticationActivity : BaseActivity<BasePresenter<*>>(), AuthenticationView,
    EasyPermissions.PermissionCallbacks {

    /**
     * Set only by the face SDK init callbacks: true after initSuccess, false after initFailure.
     * Until a callback arrives it stays false, so the face capture button retries initialization
     * instead of opening capture.
     */
    private var faceInitialized = false

    /**
     * Lateinit, so any read before initView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTvLicense: TextView

    /**
     * Shared by the name and ID fields. After either changes it re-reads both, so btnNext is
     * enabled only while neither is empty. Whitespace counts as content: one space in each field
     * enables the button.
     */
    private val nameIdWatcher = object : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            val name = findViewById<EditText>(R.id.etName).text.toString()
            val idCard = findViewById<EditText>(R.id.etIdcardNum).text.toString()
            findViewById<Button>(R.id.btnNext).isEnabled = name.isNotEmpty() && idCard.isNotEmpty()
        }
    }

    /**
     * One listener for clickable views of every step, dispatched on view id. Views of later steps
     * get it only when showStepTwo or showStepFour attaches it. Each presenter cast relies on
     * createPresenter returning an IdentityVerifyPresenter.
     */
    private val buttonClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            when (v?.id) {
                R.id.rlScan -> {
                    // Offers camera or gallery. Both routes return through onActivityResult, where
                    // the first selected item goes to uploadIdCardImage.
                    ActionSheetDialog(context)
                        .builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue) {
                            // REQUEST_CAMERA here and CHOOSE_REQUEST below must match the case in
                            // onActivityResult. Both compress at quality 70, and that handler
                            // uploads compressPath.
                            PictureSelector.create(activity)
                                .openCamera(PictureMimeType.ofImage())
                                .isCompress(true)
                                .compressQuality(70)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.REQUEST_CAMERA)
                        }
                        .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue) {
                            // The gallery allows at most one image and hides its own camera entry,
                            // so the result list holds at most that one item.
                            PictureSelector.create(activity)
                                .openGallery(PictureMimeType.ofImage())
                                .isCamera(false)
                                .maxSelectNum(1)
                                .isCompress(true)
                                .compressQuality(70)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                        }
                        .show()
                }
                // Pressing before the SDK reports success only starts initialization again. The
                // user must press again after initSuccess to open capture.
                R.id.btnCollectFace -> {
                    if (!faceInitialized) {
                        showToast("人脸初始化失败，正在重试...")
                        initFaceSdk()
                        return
                    }
                    // Camera and microphone are both needed. With either missing, the request
                    // below goes out, and capture is opened from onPermissionsGranted instead.
                    if (EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)) {
                        //采集人脸
                        val faceIntent = Intent(context, FaceLivenessExpActivity::class.java)
                        // Request code 0 is the face case in onActivityResult, which reads the
                        // imgPath extra.
                        startActivityForResult(faceIntent, 0)
                    } else {
                        // Request code 100. The outcome comes back through
                        // onRequestPermissionsResult, which hands it to EasyPermissions.
                        EasyPermissions.requestPermissions(
                            activity,
                            "需要摄像头权限", 100, Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO
                        )
                    }

                }
                // Only forwards to the presenter; the button's label comes from setNextStepText.
                R.id.btnStepThreeNext -> {
                    (presenter as IdentityVerifyPresenter).goToNextStep()
                }
                R.id.btnSendVerifyCode -> {
                    // The button label doubles as state. While setCountdownText has replaced the
                    // label, taps are ignored. Only resetSendCode restores "获取验证码" and lets a
                    // request through, so that literal must match in all places.
                    if (findViewById<Button>(R.id.btnSendVerifyCode).text != "获取验证码") {
                        return
                    } else {
                        (presenter as IdentityVerifyPresenter).sendVerifyCode()
                    }
                }
                // Flips the presenter's flag only and changes no view here. setPasswordVisible is
                // what swaps the eye icon and the masking.
                R.id.viewPwdState -> {
                    (presenter as IdentityVerifyPresenter).isPasswordVisible = !(presenter as IdentityVerifyPresenter).isPasswordVisible
                }
                R.id.btnRegist -> {
                    (presenter as IdentityVerifyPresenter).register()
                }
                // Toggles agreement on the presenter without changing checkbox cb, whose own
                // listener writes the same flag.
                R.id.viewLicenseClick -> {
                    (presenter as IdentityVerifyPresenter).isAgreed = !(presenter as IdentityVerifyPresenter).isAgreed
                }
                // Uses the same step-by-step back handling as the system back key.
                R.id.viewQuit -> {
                    onBackPressed()
                }
            }
        }
    }

    /**
     * Attached to the phone, code and password fields in showStepFour. btnRegist is enabled only
     * while all three are non-empty.
     */
    private val phoneWatcher = object : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            val phone = findViewById<EditText>(R.id.etPhone).text.toString()
            val verifyCode = findViewById<EditText>(R.id.etVerifyCode).text.toString()
            val pwd = findViewById<EditText>(R.id.etPwd).text.toString()
            findViewById<Button>(R.id.btnRegist).isEnabled =
                phone.isNotEmpty() && verifyCode.isNotEmpty() && pwd.isNotEmpty()
            // Same label test: while the label is replaced, typing leaves the send button's
            // enabled state alone, so disableSendCode's disabling is not undone here.
            if (findViewById<Button>(R.id.btnSendVerifyCode).text == "获取验证码") {
                // Exactly 11 characters are required: 10 or 12 leave the button disabled. The
                // characters are not checked to be digits.
                findViewById<Button>(R.id.btnSendVerifyCode).isEnabled = phone.length == 11
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_authentication
    }

    /**
     * Typed as BasePresenter for the base class, but every presenter cast in this class depends on
     * it returning createIdentityPresenter's result.
     */
    override fun createPresenter(): BasePresenter<*> {
        return createIdentityPresenter()
    }

    /**
     * Builds the presenter with this activity as its view.
     */
    protected fun createIdentityPresenter(): IdentityVerifyPresenter {
        return IdentityVerifyPresenter(this)
    }

    /**
     * Sets up the system bars, inflates step one, builds its agreement text and wires step-one
     * clicks and watchers. Later steps are wired when they are shown.
     */
    override fun initView() {
        // ImmersionBar collects these settings and applies them at init(), so every setter has to
        // come before that call.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.transparentStatusBar()
        immersionBar.navigationBarColor(R.color.white)
        immersionBar.navigationBarDarkIcon(true)
        immersionBar.init()

        //实名认证拓展样式布局
        val viewStubOne = findViewById<ViewStub>(R.id.viewStubOne)
        // Inflated before mTvLicense is looked up; that lateinit field is read by setupLicenseText
        // right after and by shakeLicense.
        viewStubOne.inflate()
        mTvLicense = findViewById(R.id.tvLicenseNew)
        findViewById<TextView>(R.id.tvStep1).text = "实名认证"

        setupLicenseText()
        findViewById<View>(R.id.rlScan).setOnClickListener(buttonClickListener)
        findViewById<View>(R.id.viewLicenseClick).setOnClickListener(buttonClickListener)
        findViewById<View>(R.id.viewQuit).setOnClickListener(buttonClickListener)
        // btnNext asks the presenter to check registration; its enabled state comes from
        // nameIdWatcher.
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            (presenter as IdentityVerifyPresenter).checkRegistered()
        }
        // 添加输入监听
        findViewById<EditText>(R.id.etName).addTextChangedListener(nameIdWatcher)
        // Both fields share one watcher, so editing either re-evaluates btnNext from both values.
        findViewById<EditText>(R.id.etIdcardNum).addTextChangedListener(nameIdWatcher)
    }

    // 步骤1的协议文本设置
    private fun setupLicenseText() {
        // Worked offsets for the code below. The first 《 is at index 7, so the service span is
        // 7..20, the 13 characters 《示例智慧产业园服务协议》. The last 《 is at 20, so the privacy span is
        // 20..26, 《隐私政策》. The trailing zero-width space at 26 stays outside both spans.
        val spanString = SpannableString("我已同意并阅读《示例智慧产业园服务协议》《隐私政策》\u200b")
        // A transparent highlight hides the background colour Android paints behind a pressed
        // span.
        mTvLicense.highlightColor = Color.TRANSPARENT

        // 点击服务协议
        val serviceClickSpan = object : ClickableSpan() {
            // Opens the service agreement page through PageUtils.goH5, titled 服务协议.
            override fun onClick(widget: View) {
                val quickBean = QuickBean()
                quickBean.pageUrl = "https://portal.example/h5/#/Agreement?id=1"
                quickBean.setMyTitle("服务协议")
                PageUtils.goH5(context, quickBean)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Removes the underline that ClickableSpan's default drawing adds.
                ds.isUnderlineText = false
            }
        }

        // 点击隐私政策
        val privacyClickSpan = object : ClickableSpan() {
            // Opens the privacy policy page the same way, titled 隐私政策.
            override fun onClick(widget: View) {
                val quickBean = QuickBean()
                quickBean.pageUrl = "https://portal.example/h5/#/Agreement?id=2"
                quickBean.setMyTitle("隐私政策")
                PageUtils.goH5(context, quickBean)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        val content = spanString.toString()
        val serviceStartIndex = content.indexOf("《")
        // 13 is the length of the service title including both brackets. Any change to that title
        // text needs this count changed too.
        val serviceEndIndex = serviceStartIndex + 13
        val privacyStartIndex = content.lastIndexOf("《")
        // 6 covers 《隐私政策》 with its brackets. lastIndexOf finds it only while it is the last 《 in
        // the text.
        val privacyEndIndex = privacyStartIndex + 6

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing over text inserted at their edges.
        spanString.setSpan(serviceClickSpan, serviceStartIndex, serviceEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(privacyClickSpan, privacyStartIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The colour spans reuse the click-span ranges, so the tappable and coloured parts match.
        spanString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.login_title_checked)),
            serviceStartIndex,
            serviceEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spanString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.login_title_checked)),
            privacyStartIndex,
            privacyEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the text does
        // not react.
        mTvLicense.movementMethod = LinkMovementMethod.getInstance()
        mTvLicense.text = spanString

        // 设置复选框监听
        findViewById<CheckBox>(R.id.cb).setOnCheckedChangeListener { _, isChecked ->
            (presenter as IdentityVerifyPresenter).isAgreed = isChecked
        }
    }

    /**
     * Runs the base unregistration first, then releases the face SDK and has the presenter cancel
     * all its timers.
     */
    override fun unregisterLoginReceiver() {
        super.unregisterLoginReceiver()
        FaceSDKManager.release()
        (presenter as IdentityVerifyPresenter).cancelAllTimers()
    }

    /**
     * initFaceSdk runs before loadProtocol. faceInitialized turns true only later, when the SDK
     * callback arrives.
     */
    override fun initData() {
        //初始化人脸SDK
        initFaceSdk()
        (presenter as IdentityVerifyPresenter).loadProtocol()
    }

    /**
     * Applies setupFaceConfig, then initializes the SDK with a license id and license file name.
     * The callbacks record the outcome in faceInitialized, and a failure also shows the error code
     * and message.
     */
    private fun initFaceSdk() {
        val result = setupFaceConfig()
        if (!result) {
            showToast("人脸初始化参数异常!")
        } else {
            FaceSDKManager.getInstance().initialize(
                context,
                "YOUR_FACE_LICENSE_ID",
                "idl-license2.face-android",
                object : IInitCallback {
                    override fun initSuccess() {
                        faceInitialized = true
                    }

                    override fun initFailure(errorCode: Int, errMsg: String) {
                        faceInitialized = false
                        // Shown through ToastUtil, not showToast.
                        ToastUtil.showToast("人脸初始化失败: $errorCode $errMsg")
                    }
                })
        }
    }

    /**
     * Acts only on RESULT_OK, so a cancelled capture or selection changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 -> {
                    // A missing extra gives null. Glide is still asked to load it, and verifyFace
                    // receives an empty string.
                    val imgPath = data?.getStringExtra("imgPath")
                    LogUtils.d("人脸", imgPath)
                    Glide.with(context).load(imgPath).centerCrop().into(findViewById<ImageView>(R.id.ivCamera))
                    (presenter as IdentityVerifyPresenter).verifyFace(imgPath ?: "")
                }
                // REQUEST_CAMERA: 拍照, CHOOSE_REQUEST: 相册
                PictureConfig.CHOOSE_REQUEST, PictureConfig.REQUEST_CAMERA -> {
                    // Reads PictureSelector's selection list out of the result intent.
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (!selectList.isNullOrEmpty()) {
                        // Only the first item is used, matching maxSelectNum(1); a null entry is
                        // skipped.
                        val image = selectList[0]
                        if (null != image) {
                            (presenter as IdentityVerifyPresenter).uploadIdCardImage(image.compressPath)
                        }
                    }
                }
            }
        }
    }

    /**
     * setText fires nameIdWatcher, so filling the name here can enable btnNext.
     */
    override fun setName(name: String) {
        findViewById<EditText>(R.id.etName).setText(Editable.Factory.getInstance().newEditable(name))
    }

    /**
     * Like setName, this goes through nameIdWatcher and re-evaluates btnNext.
     */
    override fun setIdCard(idCard: String) {
        findViewById<EditText>(R.id.etIdcardNum).setText(Editable.Factory.getInstance().newEditable(idCard))
    }

    /**
     * Returns the raw text, untrimmed.
     */
    override fun getName(): String {
        return findViewById<EditText>(R.id.etName).text.toString()
    }


    override fun getIdCard(): String {
        return findViewById<EditText>(R.id.etIdcardNum).text.toString()
    }

    /**
     * Rebuilds tvLicense from scratch with the checked icon. The three leading spaces shift every
     * offset by 3: service 10..23, privacy 23..29. The icon replaces the first space (0..1), and
     * the toggle tap covers the first two characters (0..2).
     */
    override fun showAgreementChecked() {
        val spanString =
            SpannableString("   我已同意并阅读《示例智慧产业园服务协议》《隐私政策》\u200b")
        findViewById<TextView>(R.id.tvLicense).highlightColor = Color.TRANSPARENT
        val protocolClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                //服务协议
                val quickBean = QuickBean()
                quickBean.pageUrl = "https://portal.example/h5/#/Agreement?id=1"
                quickBean.setMyTitle("服务协议")
                PageUtils.goH5(context, quickBean)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        val privateClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                //隐私政策
                val quickBean = QuickBean()
                quickBean.pageUrl = "https://portal.example/h5/#/Agreement?id=2"
                quickBean.setMyTitle("隐私政策")
                PageUtils.goH5(context, quickBean)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // Tapping the icon area flips isAgreed on the presenter. Nothing here redraws, so the icon
        // changes only when showAgreementChecked or hideLoading runs again.
        val agreeClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                (presenter as IdentityVerifyPresenter).isAgreed = !(presenter as IdentityVerifyPresenter).isAgreed
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        val spanStr = spanString.toString()
        val protocolIndex01 = spanStr.indexOf("《")
        val protocolIndex02 = protocolIndex01 + 13
        val privacyIndex01 = spanStr.lastIndexOf("《")
        val privacyIndex02 = privacyIndex01 + 6
        //协议
        spanString.setSpan(
            protocolClickSpan,
            protocolIndex01,
            protocolIndex02,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //隐私条约
        spanString.setSpan(
            privateClickSpan,
            privacyIndex01,
            privacyIndex02,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //复选框点击
        spanString.setSpan(
            agreeClickSpan,
            0,
            2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //协议颜色
        spanString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.login_title_checked)),
            protocolIndex01,
            protocolIndex02,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //隐私颜色
        spanString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.login_title_checked)),
            privacyIndex01,
            privacyIndex02,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //复选框图标
        spanString.setSpan(
            IconSpan(
                context,
                R.drawable.ic_login_checked
            ), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Setting the movement method before the text lets all three ClickableSpans react to taps.
        findViewById<TextView>(R.id.tvLicense).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvLicense).setText(spanString)
    }

    override fun hideLoading() {
        // Same text and offsets as showAgreementChecked; only the icon differs, showing the
        // unchecked state.
        val spanString =
            SpannableString("   我已同意并阅读《示例智慧产业园服务协议》《隐私政策》\u200b")
        findViewById<TextView>(R.id.tvLicense).highlightColor = Color.TRANSPARENT
        val protocolClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                //服务协议
                val quickBean = QuickBean()
                quickBean.pageUrl = "https://portal.example/h5/#/Agreement?id=1"
                quickBean.setMyTitle("服务协议")
                PageUtils.goH5(context, quickBean)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        val privateClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                //隐私政策
                val quickBean = QuickBean()
                quickBean.pageUrl = "https://portal.example/h5/#/Agreement?id=2"
                quickBean.setMyTitle("隐私政策")
                PageUtils.goH5(context, quickBean)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // Same toggle as in showAgreementChecked, over the same first two characters.
        val agreeClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                (presenter as IdentityVerifyPresenter).isAgreed = !(presenter as IdentityVerifyPresenter).isAgreed
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        val spanStr = spanString.toString()
        val protocolIndex01 = spanStr.indexOf("《")
        val protocolIndex02 = protocolIndex01 + 13
        val privacyIndex01 = spanStr.lastIndexOf("《")
        val privacyIndex02 = privacyIndex01 + 6
        //协议
        spanString.setSpan(
            protocolClickSpan,
            protocolIndex01,
            protocolIndex02,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //隐私条约
        spanString.setSpan(
            privateClickSpan,
            privacyIndex01,
            privacyIndex02,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //复选框点击
        spanString.setSpan(
            agreeClickSpan,
            0,
            2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //协议颜色
        spanString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.login_title_checked)),
            protocolIndex01,
            protocolIndex02,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //隐私颜色
        spanString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.login_title_checked)),
            privacyIndex01,
            privacyIndex02,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //复选框图标
        spanString.setSpan(
            IconSpan(
                context,
                R.drawable.ic_login_uncheck
            ), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tvLicense).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvLicense).setText(spanString)
    }

    /**
     * Marks step one done and step two current in the indicator, then hides step one and shows
     * step two.
     */
    override fun showStepTwo() {
        findViewById<View>(R.id.viewStepOneChecked).visibility = View.INVISIBLE
        findViewById<View>(R.id.viewStepOneUncheck).visibility = View.VISIBLE
        findViewById<View>(R.id.viewStepTwoChecked).visibility = View.VISIBLE
        findViewById<View>(R.id.viewStepTwoUncheck).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.clStepOne).visibility = View.GONE
        // A ViewStub removes itself from the hierarchy when inflated, so this lookup finds it only
        // on the first visit. Later visits fall through and just show clStepTwo.
        if (findViewById<ViewStub>(R.id.viewStubTwo) != null) {
            findViewById<ViewStub>(R.id.viewStubTwo).inflate()
        } else {
            findViewById<ConstraintLayout>(R.id.clStepTwo).visibility = View.VISIBLE
        }
        // Attached after inflation because btnCollectFace exists only once step two is in the
        // hierarchy.
        findViewById<Button>(R.id.btnCollectFace).setOnClickListener(buttonClickListener)
    }

    /**
     * Unlike showStepTwo and showStepFour, this changes none of the step indicator views.
     */
    override fun showStepThree() {
        findViewById<ConstraintLayout>(R.id.clStepTwo).visibility = View.GONE
        if (findViewById<ViewStub>(R.id.viewStubThree) != null) {
            findViewById<ViewStub>(R.id.viewStubThree).inflate()
        } else {
            findViewById<ConstraintLayout>(R.id.clStepThree).visibility = View.VISIBLE
        }
        findViewById<Button>(R.id.btnStepThreeNext).setOnClickListener(buttonClickListener)
    }

    /**
     * Overwrites the label; onBackPressed puts 下一步 back when returning from step four.
     */
    override fun setNextStepText(text: String) {
        findViewById<Button>(R.id.btnStepThreeNext).text = text
    }

    /**
     * Moves the indicator from two to three, shows step four and wires its buttons and watchers.
     */
    override fun showStepFour() {
        findViewById<View>(R.id.viewStepTwoChecked).visibility = View.INVISIBLE
        findViewById<View>(R.id.viewStepTwoUncheck).visibility = View.VISIBLE
        findViewById<View>(R.id.viewStepThreeChecked).visibility = View.VISIBLE
        findViewById<View>(R.id.viewStepThreeUncheck).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.clStepThree).visibility = View.GONE
        if (findViewById<ViewStub>(R.id.viewStubFour) != null) {
            findViewById<ViewStub>(R.id.viewStubFour).inflate()
        } else {
            findViewById<ConstraintLayout>(R.id.clStepFour).visibility = View.VISIBLE
        }
        findViewById<Button>(R.id.btnSendVerifyCode).setOnClickListener(buttonClickListener)
        findViewById<View>(R.id.viewPwdState).setOnClickListener(buttonClickListener)
        findViewById<Button>(R.id.btnRegist).setOnClickListener(buttonClickListener)
        // All three fields share phoneWatcher, so any edit re-checks btnRegist and the send button
        // from all current values.
        findViewById<EditText>(R.id.etPhone).addTextChangedListener(phoneWatcher)
        findViewById<EditText>(R.id.etVerifyCode).addTextChangedListener(phoneWatcher)
        findViewById<EditText>(R.id.etPwd).addTextChangedListener(phoneWatcher)
    }

    override fun getPhone(): String {
        return findViewById<EditText>(R.id.etPhone).text.toString()
    }

    /**
     * Only disables; the label is left to setCountdownText and resetSendCode.
     */
    override fun disableSendCode() {
        findViewById<Button>(R.id.btnSendVerifyCode).isEnabled = false
    }

    /**
     * Restores the idle label and applies phoneWatcher's 11-character rule. After a countdown, a
     * 10-character phone leaves the button disabled.
     */
    override fun resetSendCode() {
        findViewById<Button>(R.id.btnSendVerifyCode).text = "获取验证码"
        findViewById<Button>(R.id.btnSendVerifyCode).isEnabled = findViewById<EditText>(R.id.etPhone).text.toString().length == 11
    }

    /**
     * Any text other than 获取验证码 makes the click handler and phoneWatcher treat the button as
     * counting down.
     */
    override fun setCountdownText(text: String) {
        findViewById<Button>(R.id.btnSendVerifyCode).text = text
    }

    /**
     * HideReturnsTransformationMethod shows the password as typed; PasswordTransformationMethod
     * masks it.
     */
    override fun setPasswordVisible(isVisible: Boolean) {
        if (isVisible) {
            findViewById<ImageView>(R.id.ivEye).setImageResource(R.drawable.ic_login_pwd_see)
            findViewById<EditText>(R.id.etPwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            findViewById<ImageView>(R.id.ivEye).setImageResource(R.drawable.ic_login_pwd_cant_see)
            findViewById<EditText>(R.id.etPwd).transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    override fun getCode(): String {
        return findViewById<EditText>(R.id.etVerifyCode).text.toString()
    }

    override fun getPassword(): String {
        return findViewById<EditText>(R.id.etPwd).text.toString()
    }

    /**
     * finish only schedules destruction, so the broadcast after it is still sent from this context
     * to receivers of action_login_state.
     */
    override fun finishWithLoginBroadcast() {
        finish()
        sendBroadcast(Intent("action_login_state"))
    }

    override fun getContext(): Context {
        return context
    }

    /**
     * Moves 20 px each way on both axes, from (-20,-20) to (20,20), over 100 ms. repeatCount 2
     * with REVERSE gives three passes (out, back, out), about 300 ms. One animation object is
     * started on both the license text and cb.
     */
    override fun shakeLicense() {
        val translateAnimation = TranslateAnimation(
            -20f, 20f, -20f, 20f
        )
        translateAnimation.duration = 100
        translateAnimation.repeatCount = 2
        translateAnimation.repeatMode = Animation.REVERSE
        mTvLicense.startAnimation(translateAnimation)
        findViewById<CheckBox>(R.id.cb).startAnimation(translateAnimation)
    }

    /**
     * Called when any requested permission was refused. If one was refused with "don't ask again",
     * only system settings can grant it, so the settings dialog opens.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        ToastUtil.showToast("权限获取失败!")
        if (EasyPermissions.somePermissionPermanentlyDenied(
                this,
                perms
            )
        ) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Opens face capture with code 0, once camera and microphone are both held, whatever
        // requestCode was granted; the only request made here is code 100.
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            return
        }
        val faceIntent = Intent(context, FaceLivenessExpActivity::class.java)
        startActivityForResult(faceIntent, 0)
    }

    /**
     * Forwarding to EasyPermissions is what triggers onPermissionsGranted and onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Checks steps from last to first by visibility: four goes back to three, three to two, two to
     * one. Only on step one does the activity close. The ?. calls handle a step layout that is
     * null because its stub has not been inflated.
     */
    override fun onBackPressed() {
        val phoneVisibility = findViewById<ConstraintLayout>(R.id.clStepFour)?.visibility
        if (phoneVisibility == View.VISIBLE) {
            findViewById<ConstraintLayout>(R.id.clStepFour)?.visibility =
                View.GONE
            findViewById<ConstraintLayout>(R.id.clStepThree)?.visibility =
                View.VISIBLE
            // setNextStepText overwrites this button's label, so the label is restored on returning
            // to step three.
            findViewById<Button>(R.id.btnStepThreeNext)?.text = "下一步"
            // Puts the indicator back on step two.
            findViewById<View>(R.id.viewStepThreeChecked).visibility = View.INVISIBLE
            findViewById<View>(R.id.viewStepThreeUncheck).visibility = View.VISIBLE
            findViewById<View>(R.id.viewStepTwoChecked).visibility = View.VISIBLE
        }
        else {
            val verificationCodeVisibility = findViewById<ConstraintLayout>(R.id.clStepThree)?.visibility
            if (verificationCodeVisibility == View.VISIBLE) {
                (presenter as IdentityVerifyPresenter).cancelStepTimer()
                findViewById<ConstraintLayout>(R.id.clStepThree)?.visibility =
                    View.GONE
                findViewById<ConstraintLayout>(R.id.clStepTwo)?.visibility =
                    View.VISIBLE
                findViewById<View>(R.id.viewStepThreeChecked).visibility = View.INVISIBLE
                findViewById<View>(R.id.viewStepThreeUncheck).visibility = View.VISIBLE
                findViewById<View>(R.id.viewStepTwoChecked).visibility = View.VISIBLE
            } else {
                val pwdVisibility = findViewById<ConstraintLayout>(R.id.clStepTwo)?.visibility
                // Step two returns to step one, and the indicator goes back to step one.
                if (pwdVisibility == View.VISIBLE) {
                    findViewById<ConstraintLayout>(R.id.clStepTwo)?.visibility =
                        View.GONE
                    findViewById<ConstraintLayout>(R.id.clStepOne)?.visibility =
                        View.VISIBLE
                    findViewById<View>(R.id.viewStepTwoChecked).visibility = View.INVISIBLE
                    findViewById<View>(R.id.viewStepTwoUncheck).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewStepOneChecked).visibility = View.VISIBLE
                } else {
                    // Reached on step one, or when none of the later step layouts is visible.
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * Edits the SDK's shared FaceConfig and writes it back. It has to run before initialize, as
     * initFaceSdk orders it, and it returns true in every case.
     */
    private fun setupFaceConfig(): Boolean {
        //下面代码为FaceConfig配置接口，请按照需求设置
        val config: FaceConfig = FaceSDKManager.getInstance().getFaceConfig()
        config.setMinFaceSize(200)
        config.setNotFaceValue(0.6f)//未检测到人脸判定阀值
        config.setBlurnessValue(0.3f)//模糊判定阀值
        config.setBrightnessValue(82f)//光照强度判定阀值
        config.setOcclusionValue(0.5f);//遮挡判定阀值
        config.setHeadPitchValue(8)//俯仰角判定阀值
        config.setHeadYawValue(8) // 偏航角判定阀值
        config.setEyeClosedValue(0.7f);//闭眼判定阀值
        config.setCacheImageNum(3)//缓存图片数量
        config.setOpenMask(true)//是否开启口罩检测
        config.setMaskValue(0.7f)//口罩判定阀值
        // Liveness actions come from PConstant.livenessTypeList; with random order off they run in
        // list order.
        config.setLivenessTypeList(PConstant.livenessTypeList);//设置活体
        config.setLivenessRandom(false)//设置活体顺序
        config.setSound(false)//设置是否语音提示
        // 设置图像缩放比例
        config.setScale(1.0f);
        config.setCropHeight(640)
        // 参数为留白区域放大倍数
        config.setEnlargeRatio(1.5f)
        config.setSecType(0)
        // Writing the edited config back is what hands these values to the SDK.
        FaceSDKManager.getInstance().setFaceConfig(config)
        return true
    }
}
