/*
 * Guides a password reset by face recognition through successive steps: face capture, name and ID
 * entry, a confirmation step, new password entry and a success screen, each inflated from its own
 * ViewStub. Every button shares one click listener that dispatches on view id. The presenter
 * advances the flow by calling showFaceCaptured, showIdentityVerified and showPasswordReset, and
 * reads inputs back through the getters. The face SDK is configured and initialized in initData,
 * and the faceInitialized flag gates the capture button until initialization succeeds. Camera and
 * microphone permissions go through EasyPermissions before the liveness activity starts, and its
 * result (request code 0) supplies the image path passed to the presenter.
 */
package com.zalvilix.petro.ui.forgetpwd

import android.Manifest
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.listener.IInitCallback
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petrohpl.R.id.*
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.constant.PConstant
import com.zalvilix.petro.face.FaceLivenessExpActivity
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petro.utils.LogUtils
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.SoftKeyboardUtil
import com.zalvilix.petro.utils.ToastUtil
import com.zalvilix.petrohpl.R
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * description: 通过人脸识别忘记密码
 */
class ForgetPwdByFaceActivity : BaseActivity<BasePresenter<*>>(), ForgetPwdView, EasyPermissions.PermissionCallbacks {
    /**
     * The presenter casts to ForgetPwdPresenter in the click handler and in onActivityResult. They
     * rely on this returning newPresenter's ForgetPwdPresenter.
     */
    override fun createPresenter(): BasePresenter<*> = newPresenter()

    override fun getLayoutId(): Int = R.layout.activity_forget_pwd_by_face

    override fun initView() {
        ImmersionBar.with(this).run {
            transparentStatusBar()
            navigationBarColor(R.color.white)
            navigationBarDarkIcon(true)
            init()
        }

        findViewById<View>(viewQuit).setOnClickListener(clickListener)
        // Step one's views exist only after this inflate, so they are looked up afterwards. A
        // ViewStub can be inflated just once, which is why each step has its own stub.
        findViewById<ViewStub>(viewStubOne).inflate()
        findViewById<TextView>(tvTagFaceCollectHint).visibility = View.INVISIBLE
        findViewById<TextView>(tvFaceUserInfo).visibility = View.INVISIBLE
        findViewById<Button>(btnCollectFace).setOnClickListener(clickListener)
    }

    /* 人脸初始化是否成功 */
    private var faceInitialized = false

    override fun initData() {
        initFaceSdk()
    }

    private fun initFaceSdk() {
        if (!configureFaceSdk()) {
            showToast("人脸初始化参数异常!")
            return
        }

        // The outcome is known only through this callback. It sets faceInitialized, and a failure
        // shows the SDK's error code and message.
        FaceSDKManager.getInstance().initialize(context, "your-face-license-id",
                "idl-license2.face-android", object : IInitCallback {
            override fun initSuccess() {
                faceInitialized = true
            }

            override fun initFailure(errCode: Int, errMsg: String) {
                faceInitialized = false
                ToastUtil.showToast("人脸初始化失败: $errCode $errMsg")
            }
        })
    }

    // 设置人脸采集与活体检测参数
    private fun configureFaceSdk(): Boolean {
        // The thresholds are written onto the manager's current config object, and that object is
        // then assigned back to the manager.
        FaceSDKManager.getInstance().faceConfig.run {
            minFaceSize = 200
            notFaceValue = 0.6f
            blurnessValue = 0.3f
            brightnessValue = 82f
            occlusionValue = 0.5f
            headPitchValue = 8
            headYawValue = 8
            eyeClosedValue = 0.7f
            cacheImageNum = 3
            isOpenMask = true
            maskValue = 0.7f
            livenessTypeList = PConstant.livenessTypeList
            isLivenessRandom = false
            isSound = false
            scale = 1f
            cropHeight = 640
            enlargeRatio = 1.5f
            secType = 0

            FaceSDKManager.getInstance().faceConfig = this
        }

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 matches both startActivityForResult calls that open
        // FaceLivenessExpActivity. Any other code, or a non-OK result, is ignored.
        if ((resultCode == RESULT_OK) && (requestCode == 0)) {
            val imagePath = data?.getStringExtra("imgPath")
            LogUtils.d("人脸", imagePath)
            // The captured image is shown in ivCamera, and a missing imgPath extra is passed to
            // the presenter as an empty string rather than null.
            GlideUtils.load(context, findViewById<ImageView>(ivCamera), imagePath)

            (presenter as ForgetPwdPresenter).collectFace(imagePath ?: "")
        }
    }

    override fun showFaceCaptured() {
        // Step one is hidden before step two is inflated. The name and ID views only exist after
        // the inflate, so the watchers and click listener are attached afterwards.
        findViewById<ConstraintLayout>(clCpbfStep1).visibility = View.GONE
        findViewById<ViewStub>(viewStubTwo).inflate()
        findViewById<EditText>(etName).addTextChangedListener(nameIdWatcher)
        findViewById<EditText>(etIdCard).addTextChangedListener(nameIdWatcher)
        findViewById<Button>(btnConfirmNameAndId).setOnClickListener(clickListener)
    }

    override fun getUserName(): String {
        return findViewById<EditText>(etName).text.toString()
    }

    override fun getIdNumber(): String {
        return findViewById<EditText>(etIdCard).text.toString()
    }

    override fun showIdentityVerified() {
        // Moves the step marker from one to two before swapping the name and ID form for the next
        // stub.
        findViewById<View>(viewStepOneChecked).visibility = View.INVISIBLE
        findViewById<View>(viewStepTwoChecked).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(clForgetPwdStep2).visibility = View.GONE
        findViewById<ViewStub>(viewStubThree).inflate()
        findViewById<Button>(btnFaceNext).setOnClickListener(clickListener)
    }

    override fun getNewPassword(): String {
        return findViewById<EditText>(etNewPwd).text.toString()
    }

    override fun getConfirmPassword(): String {
        return findViewById<EditText>(etConfirmPwd).text.toString()
    }

    override fun showPasswordReset() {
        findViewById<ConstraintLayout>(clNewPwdAndConfirm).visibility = View.GONE
        // viewStubFive must be inflated before its texts and btnReturnLogin are set. The countdown
        // starts last because its ticks look up that button.
        findViewById<ViewStub>(viewStubFive).inflate()
        findViewById<View>(viewStepThreeChecked).visibility = View.INVISIBLE
        findViewById<View>(viewStepFourChecked).visibility = View.VISIBLE
        findViewById<TextView>(tvTagChangeSuccess).text = "密码设置成功"
        findViewById<TextView>(tvChangeSuccessHint).text = "您的密码已设置成功，请前往登录页登录"
        findViewById<Button>(btnReturnLogin).setOnClickListener(clickListener)
        countDownTimer.start()
    }

    /**
     * Extends the base hook to release the face SDK and cancel the countdown, so a running timer
     * stops ticking and does not call finish.
     */
    override fun unregisterLoginReceiver() {
        super.unregisterLoginReceiver()
        FaceSDKManager.release()
        countDownTimer.cancel()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        ToastUtil.showToast("权限获取失败!")

        // When a permission was denied with "don't ask again", only the system settings screen can
        // grant it, so the settings dialog is offered.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // This callback can report a partial grant, so both camera and microphone are checked
        // again before the liveness screen opens.
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            return
        }
        startActivityForResult(Intent(context, FaceLivenessExpActivity::class.java), 0)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /* 倒计时 */
    private val countDownTimer = object : CountDownTimer(3000L, 1000) {
        override fun onFinish() {
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<Button>(btnReturnLogin).text = "返回登录(${millisUntilFinished / 1000})"
        }
    }

    /**
     * Property initializers run at construction, before initView and the step callbacks attach
     * this listener, so one instance serves every button by id.
     */
    private val clickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            when (v?.id) {
                R.id.viewQuit -> { // 关闭按钮
                    finish()
                }
                R.id.btnCollectFace -> {
                    if (!faceInitialized) {
                        showToast("人脸初始化失败，正在重试...")
                        initFaceSdk()
                    } else {
                        SoftKeyboardUtil.hideSoftKeyboard(activity)
                        if (EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                            val intent = Intent(context, FaceLivenessExpActivity::class.java)
                            startActivityForResult(intent, 0)
                        } else {
                            // Request code 100 is echoed back to the permission callbacks, which
                            // do not branch on it.
                            EasyPermissions.requestPermissions(activity, "需要摄像头权限", 100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                        }
                    }
                }
                R.id.btnConfirmNameAndId -> {
                    SoftKeyboardUtil.hideSoftKeyboard(activity)
                    (presenter as ForgetPwdPresenter).verifyIdentity()
                }
                R.id.btnFaceNext -> { // 人脸数据采集-下一步
                    SoftKeyboardUtil.hideSoftKeyboard(activity)
                    findViewById<View>(viewStepTwoChecked).visibility = View.INVISIBLE
                    // The confirmation step advances to password entry locally, without calling
                    // the presenter.
                    findViewById<View>(viewStepThreeChecked).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(clCpbfStep2).visibility = View.GONE
                    findViewById<ViewStub>(viewStubFour).inflate()
                    findViewById<EditText>(etNewPwd).addTextChangedListener(passwordWatcher)
                    findViewById<EditText>(etConfirmPwd).addTextChangedListener(passwordWatcher)
                    findViewById<Button>(btnConfirm).text = "确定"
                    // btnConfirm gets this same listener object, so its click comes back through
                    // the btnConfirm branch below.
                    findViewById<Button>(btnConfirm).setOnClickListener(this)
                }
                R.id.btnConfirm -> { // 设置密码
                    SoftKeyboardUtil.hideSoftKeyboard(activity)
                    (presenter as ForgetPwdPresenter).resetPassword()
                }
                R.id.btnReturnLogin -> { // 返回登录页
                    finish()
                }
            }
        }
    }

    // 密码输入框监听器
    private val passwordWatcher = object : TextWatcher {
        // Both password fields share this watcher, and it reads both fields instead of s, so
        // editing either one recomputes the state. The button is enabled only when neither field
        // is empty.
        override fun afterTextChanged(s: Editable?) {
            val newPassword = findViewById<EditText>(etNewPwd).text.toString()
            val confirmPassword = findViewById<EditText>(etConfirmPwd).text.toString()
            findViewById<Button>(btnConfirm).isEnabled = newPassword.isNotEmpty() and confirmPassword.isNotEmpty()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }


    // 姓名、身份证号码输入框监听器
    private val nameIdWatcher = object : TextWatcher {
        // Follows the same scheme for name and ID: a filled name with an empty ID keeps
        // btnConfirmNameAndId disabled.
        override fun afterTextChanged(s: Editable?) {
            val name = findViewById<EditText>(etName).text.toString()
            val idCard = findViewById<EditText>(etIdCard).text.toString()
            findViewById<Button>(btnConfirmNameAndId).isEnabled = name.isNotEmpty() and idCard.isNotEmpty()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    protected fun newPresenter() = ForgetPwdPresenter(this)
}
