/*
 * Runs the face-verified phone change as a four-step wizard inside one activity. Each step's
 * layout is inflated from its ViewStub only when that step is reached, and the step indicator
 * views are swapped as the wizard advances. Step one needs the face SDK to be initialised and
 * camera and audio permissions to be granted before the liveness activity is launched. The image
 * path it returns goes to ChangePhoneStepOnePresenter.verifyFace, whose onVerified callback
 * reveals step two. Step three collects the new phone number and code, which the presenter reads
 * through getPhone and getCode. onPhoneChanged then clears stored login data, broadcasts a
 * login-state change and shows the final step, which finishes itself after three seconds.
 */
package com.zalvilix.petro.ui.changephone

import android.Manifest
import android.app.Activity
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
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.constant.PConstant
import com.zalvilix.petro.dbmodel.LevelOneMenuDbModel
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.MyMenuDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.face.FaceLivenessExpActivity
import com.zalvilix.petro.ui.login.LoginActivity
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.GlideUtils
import com.zalvilix.petro.utils.LogUtils
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.SharedPrefUtil
import com.zalvilix.petro.utils.ToastUtil
import com.zalvilix.petro.widget.CallPhoneDialog
import com.zalvilix.petrohpl.R
import org.litepal.LitePal
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 *  人脸更改手机号
 */
class ChangePhoneByFaceActivity : BaseActivity<BasePresenter<*>>(), TextWatcher, PhoneChangeView, EasyPermissions.PermissionCallbacks {

    /**
     * Created lazily and returned by createPresenter, so the base class and this activity share
     * one instance. It handles hotline loading, face verification, code sending and the final
     * submit.
     */
    private val stepOnePresenter: ChangePhoneStepOnePresenter by lazy { ChangePhoneStepOnePresenter(this) }

    /**
     * Readable from outside but written only by showHotline. It is read when the hotline dialog
     * opens.
     */
    var hotline: String = ""
        private set

    override fun getLayoutId(): Int {
        return R.layout.activity_change_phone_by_face
    }

    override fun createPresenter(): BasePresenter<*> {
        return stepOnePresenter
    }

    /**
     * One listener instance serves every wizard button and dispatches on the clicked view's id.
     * Buttons that appear in later steps are attached to this same object when their stub is
     * inflated.
     */
    private val clickListener = FaceClickListener()
    /**
     * Both timers live as long as the activity and are cancelled in unregisterLoginReceiver.
     */
    private val returnCountDown = ReturnCountDownTimer()
    private val codeCountDown = CodeCountDownTimer()

    override fun initView() {
        ImmersionBar.with(this).run {
            transparentStatusBar()
            navigationBarColor(R.color.white)
            navigationBarDarkIcon(true)
            init()
        }
        findViewById<View>(R.id.viewQuit).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                finish()
            }
        })

        // Inflating the first stub creates tvFaceUserInfo and btnCollectFace, so it must run
        // before the lookups below. A ViewStub can be inflated only once.
        findViewById<ViewStub>(R.id.viewStubOne).inflate()
        // Name and ID number each pass through FormatUtils before display and are joined with a
        // comma.
        findViewById<TextView>(R.id.tvFaceUserInfo).text =
            FormatUtils.getPwdName(UserDbModel.getUserName()) + "," + FormatUtils.getPwdIdCard(UserDbModel.getUserIdentity())

        findViewById<Button>(R.id.btnCollectFace).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tvFwrx).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                CallPhoneDialog(context).run {
                    setPhone(hotline)
                    setActivity(activity)
                    showDialog()
                }
            }
        })
    }

    override fun initData() {
        // 初始化人脸
        initFaceSdk()
    }

    /**
     * Returns early if configuration reports a problem. Otherwise initialisation is asynchronous,
     * and its callback sets faceReady, which the collect-face button checks before capturing.
     */
    private fun initFaceSdk() {
        if (!configureFaceConfig()) {
            showToast("人脸初始化参数异常!")
            return
        }

        // 注册人脸识别
        FaceSDKManager.getInstance().initialize(
            context, "YOUR_FACE_LICENSE_ID", "idl-license2.face-android",
            object : IInitCallback {
                override fun initSuccess() {
                    faceReady = true
                }

                override fun initFailure(errorCode: Int, errMsg: String) {
                    faceReady = false
                    ToastUtil.showToast("人脸初始化失败: $errorCode $errMsg")
                }
            }
        )
    }

    /**
     * Stays false until the SDK reports success. While it is false, the collect-face button
     * retries initFaceSdk instead of starting capture.
     */
    private var faceReady = false
    /**
     * Writes detection thresholds and liveness settings into the SDK's shared config object,
     * stores it back and returns true.
     */
    private fun configureFaceConfig(): Boolean {
        // 获取faceSDKManager单例
        val faceConfig = FaceSDKManager.getInstance().faceConfig
        faceConfig.run {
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
            // 要检测的人脸动作
            livenessTypeList = PConstant.livenessTypeList
            isLivenessRandom = false
            isSound = false
            scale = 1f
            cropHeight = 640
            enlargeRatio = 1.5f
            secType = 0
        }

        FaceSDKManager.getInstance().faceConfig = faceConfig
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the liveness activity.
        stepOnePresenter.loadHotline()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 matches both places that launch FaceLivenessExpActivity. A cancelled
        // capture or any other request is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            val path = data?.getStringExtra("imgPath")
            LogUtils.d("人脸", path)
            GlideUtils.load(context, findViewById<ImageView>(R.id.ivCamera), path)
            // A missing imgPath extra is passed on as an empty string rather than null.
            stepOnePresenter.verifyFace(path ?: "")
        }
    }

    /**
     * Called by the presenter once the face check passes. It hides the step-one layout, moves the
     * indicator and inflates step two, whose next button joins the shared click listener.
     */
    override fun onVerified() {
        findViewById<View>(R.id.viewStepOneChecked).visibility = View.INVISIBLE
        findViewById<View>(R.id.viewStepTwoChecked).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clCpbfStep1).visibility = View.GONE

        findViewById<ViewStub>(R.id.viewStubTwo).inflate()
        findViewById<Button>(R.id.btnFaceNext).setOnClickListener(clickListener)
    }

    override fun getPhone() = findViewById<EditText>(R.id.etNewPhone).text.toString()

    override fun getCode() = findViewById<EditText>(R.id.etCode).text.toString()

    /**
     * Runs after a successful submit. It removes the cached user bean and the user and menu
     * tables, then announces the login-state change by broadcast.
     */
    override fun onPhoneChanged() {
        SharedPrefUtil.removeString(context, "userBean")
        LitePal.deleteAll(UserDbModel::class.java)
        LitePal.deleteAll(MyMenuDbModel::class.java)
        LitePal.deleteAll(LevelOneMenuDbModel::class.java)
        LitePal.deleteAll(LevelTwoMenuDbModel::class.java)
        val intent = Intent("action_login_state")
        context.sendBroadcast(intent)

        // Releases the face SDK and cancels both timers. returnCountDown is started only after
        // this call, because this call would otherwise cancel it.
        unregisterLoginReceiver()

        findViewById<View>(R.id.viewStepThreeChecked).visibility = View.INVISIBLE
        findViewById<View>(R.id.viewStepFourChecked).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clChangePhoneStep2).visibility = View.GONE

        findViewById<ViewStub>(R.id.viewStubFour).inflate()
        findViewById<TextView>(R.id.tvTagChangeSuccess).text = "手机号修改成功"
        findViewById<TextView>(R.id.tvChangeSuccessHint).text = "您的密码已修改成功，请前往登录页登录。"
        findViewById<Button>(R.id.btnReturnLogin).setOnClickListener(clickListener)

        returnCountDown.start()
    }

    override fun startCountdown() {
        codeCountDown.start()
    }

    override fun showHotline(hotline: String) {
        this.hotline = hotline
        findViewById<TextView>(R.id.tvFwrx).text = hotline
    }

    override fun disableSendButton() {
        findViewById<Button>(R.id.btnSendVerifyCode).isEnabled = false
    }

    /**
     * Stops the code lockout early and resets the label. The button is re-enabled only if the
     * entered number has exactly 11 characters.
     */
    override fun enableSendButton() {
        codeCountDown.cancel()
        findViewById<Button>(R.id.btnSendVerifyCode).text = "获取验证码"
        findViewById<Button>(R.id.btnSendVerifyCode).isEnabled =
            findViewById<EditText>(R.id.etNewPhone).text.toString().length == 11
    }

    /**
     * Extends the base teardown with SDK release and cancellation of both timers.
     */
    override fun unregisterLoginReceiver() {
        super.unregisterLoginReceiver()
        FaceSDKManager.release()
        codeCountDown.cancel()
        returnCountDown.cancel()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Shared by both input fields. The send button follows the 11-character rule only while it
     * shows its idle label, so typing during the countdown cannot re-enable it. Confirm needs both
     * fields non-empty: phone "138" with code "1234" enables confirm but leaves send disabled.
     */
    override fun afterTextChanged(s: Editable?) {
        val phone = findViewById<EditText>(R.id.etNewPhone).text.toString()
        if (findViewById<Button>(R.id.btnSendVerifyCode).text == "获取验证码") {
            findViewById<Button>(R.id.btnSendVerifyCode).isEnabled = phone.length == 11
        }

        if (phone.isEmpty()) {
            findViewById<Button>(R.id.btnConfirmNewPhone).isEnabled = false
            return
        }

        if (findViewById<EditText>(R.id.etCode).text.toString().isEmpty()) {
            findViewById<Button>(R.id.btnConfirmNewPhone).isEnabled = false
            return
        }

        findViewById<Button>(R.id.btnConfirmNewPhone).isEnabled = true
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        ToastUtil.showToast("权限获取失败!")
        // A permanently denied permission no longer gets a system prompt, so the app settings
        // dialog is offered instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Capture starts only when camera and audio are both held, so a partial grant does nothing
        // here.
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            return
        }
        val intent = Intent(context, FaceLivenessExpActivity::class.java)
        startActivityForResult(intent, 0)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the system result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Dispatches by view id. Each button is attached to this listener only when its step's stub is
     * inflated, so a branch can only fire once its step is on screen.
     */
    inner class FaceClickListener : NoDoubleClickListener() {
        override fun onNoDoubleClick(view: View?) {
            when (view?.id) {
                R.id.btnCollectFace -> {
                    if (!faceReady) {
                        this@ChangePhoneByFaceActivity.showToast("人脸初始化失败，正在重试...")
                        initFaceSdk()
                        return
                    }

                    if (EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                        val intent = Intent(context, FaceLivenessExpActivity::class.java)
                        startActivityForResult(intent, 0)
                    } else {
                        // Request code 100 is not checked in the callbacks. onPermissionsGranted
                        // rechecks both permissions itself before launching capture.
                        EasyPermissions.requestPermissions(
                            activity, "需要摄像头权限", 100,
                            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                        )
                    }
                }
                R.id.btnFaceNext -> {
                    findViewById<View>(R.id.viewStepTwoChecked).visibility = View.INVISIBLE
                    findViewById<View>(R.id.viewStepThreeChecked).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.clCpbfStep2).visibility = View.GONE
                    findViewById<ViewStub>(R.id.viewStubThree).inflate()

                    // Plain this is the listener, while the text watchers must be the outer
                    // activity, hence the qualified this.
                    findViewById<Button>(R.id.btnConfirmNewPhone).setOnClickListener(this)
                    findViewById<Button>(R.id.btnSendVerifyCode).setOnClickListener(this)
                    findViewById<EditText>(R.id.etNewPhone).addTextChangedListener(this@ChangePhoneByFaceActivity)
                    findViewById<EditText>(R.id.etCode).addTextChangedListener(this@ChangePhoneByFaceActivity)
                }
                R.id.btnSendVerifyCode -> {
                    // While the countdown label shows, taps are ignored, so a second code cannot
                    // be requested during the lockout.
                    if (findViewById<Button>(R.id.btnSendVerifyCode).text != "获取验证码") {
                        return
                    }
                    stepOnePresenter.sendVerifyCode()
                }
                R.id.btnConfirmNewPhone -> {
                    stepOnePresenter.submitPhoneChange()
                }
                R.id.btnReturnLogin -> {
                    startActivity(Intent(context, LoginActivity::class.java))
                    finish()
                }
            }
        }
    }

    inner class ReturnCountDownTimer : CountDownTimer(3000, 1000) {
        override fun onFinish() {
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 2999 ms remaining shows 返回登录(2).
            findViewById<Button>(R.id.btnReturnLogin).text = "返回登录(" + millisUntilFinished / 1000 + ")"
        }
    }

    /**
     * Sixty-second lockout on the send button, started through startCountdown. onFinish restores
     * the idle label and reapplies the 11-character check.
     */
    inner class CodeCountDownTimer : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            val phone = findViewById<EditText>(R.id.etNewPhone).text.toString()
            findViewById<Button>(R.id.btnSendVerifyCode).isEnabled = phone.length == 11
            findViewById<Button>(R.id.btnSendVerifyCode).text = "获取验证码"
        }

        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds left, so 59999 ms becomes "59s".
            findViewById<Button>(R.id.btnSendVerifyCode).text = (millisUntilFinished / 1000).toString() + "s"
        }
    }
}
