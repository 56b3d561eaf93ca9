/*
 * Takes the user through changing a password after face verification, as four steps. Each step's
 * layout is inflated from a ViewStub as it is reached, and a pair of step marker views moves
 * forward. initData starts the face SDK, whose callbacks set faceInitialized, the flag the
 * collect-face button checks before launching liveness capture. The captured image path goes to
 * the presenter, and the presenter's view callbacks showStepTwo and showPasswordChanged move the
 * flow forward. One StepClickListener dispatches the buttons of every step, and the countdown
 * timer returns to login once the password has changed.
 */
package com.zalvilix.petro.ui.changepwd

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
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.base.BasePresenter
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
import com.zalvilix.petro.utils.SoftKeyboardUtil
import com.zalvilix.petro.utils.ToastUtil
import com.zalvilix.petro.widget.CallPhoneDialog
import com.zalvilix.petrohpl.R
import org.litepal.LitePal
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Description: 人脸验证修改密码页面
 */
class ChangePwdByFaceActivity : BaseActivity<BasePresenter<*>>(), TextWatcher, ChangePwdView, EasyPermissions.PermissionCallbacks {

    /**
     * This single instance is attached to each step's button as that button is inflated, and it
     * branches on the clicked view's id.
     */
    private val clickListener = StepClickListener()
    var fwrx = ""
        private set
    /** 人脸SDK是否初始化成功 */
    private var faceInitialized = false
    /**
     * The timer is created with the activity but started only in showPasswordChanged.
     * unregisterLoginReceiver cancels it, so a pending countdown cannot finish the screen later.
     */
    private val countDownTimer = ReturnLoginCountDown()

    override fun getLayoutId(): Int {
        return R.layout.activity_change_pwd_by_face
    }

    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    protected fun newPresenter(): FaceVerifyPwdPresenter {
        return FaceVerifyPwdPresenter(this)
    }

    override fun initData() {
        // 初始化人脸SDK
        initFaceSdk()
    }

    /**
     * 初始化人脸SDK
     */
    private fun initFaceSdk() {
        // configFaceSdk always ends with true, so the toast branch is reached only if
        // configuration starts returning false.
        val configResult = configFaceSdk()
        if (!configResult) {
            showToast("人脸初始化参数异常!")
            return
        }

        // The callbacks only set faceInitialized. Until initSuccess arrives, a tap on the collect
        // button re-runs this method instead of starting capture.
        FaceSDKManager.getInstance().initialize(context, "YOUR_FACE_LICENSE_ID",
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

    /**
     * The thresholds are written onto the SDK's current config object, which is then assigned
     * back. The with block's last expression, true, is the method's result.
     */
    private fun configFaceSdk(): Boolean = with(FaceSDKManager.getInstance().faceConfig) {
        setMinFaceSize(200)
        setNotFaceValue(0.6f)
        setBlurnessValue(0.3f)
        setBrightnessValue(82f)
        setOcclusionValue(0.5f)
        setHeadPitchValue(8)
        setHeadYawValue(8)
        setEyeClosedValue(0.7f)
        setCacheImageNum(3)
        setOpenMask(true)
        setMaskValue(0.7f)
        setLivenessTypeList(PConstant.livenessTypeList)
        setLivenessRandom(false)
        setSound(false)
        setScale(1f)
        setCropHeight(640)
        setEnlargeRatio(1.5f)
        setSecType(0)
        FaceSDKManager.getInstance().faceConfig = this
        true
    }

    override fun onResume() {
        super.onResume()
        (presenter as FaceVerifyPwdPresenter).loadServiceHotline()
    }

    override fun initView() {
        // 初始化沉浸式
        ImmersionBar.with(this).run {
            transparentStatusBar()
            navigationBarColor(R.color.white)
            navigationBarDarkIcon(true)
            init()
        }

        findViewById<View>(R.id.viewQuit).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                finish()
            }
        })

        // A ViewStub can be inflated only once, because inflation replaces it in the hierarchy.
        // Step one is inflated here, and each later step's stub is inflated when that step is
        // reached.
        findViewById<ViewStub>(R.id.viewStubOne).inflate()
        //信息
        findViewById<TextView>(R.id.tvFaceUserInfo).text =
            "${FormatUtils.getPwdName(UserDbModel.getUserName())},${FormatUtils.getPwdIdCard(UserDbModel.getUserIdentity())}"
        //录入人脸按钮监听
        findViewById<Button>(R.id.btnCollectFace).setOnClickListener(clickListener)

        findViewById<TextView>(R.id.tvFwrx).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val dialog = CallPhoneDialog(context)
                dialog.setPhone(fwrx)
                dialog.setActivity(activity)
                dialog.showDialog()
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is used by both launches of the liveness screen, from the collect button
        // and from onPermissionsGranted. Both results land here. A cancelled capture does not
        // return RESULT_OK and is ignored.
        if (resultCode == RESULT_OK && requestCode == 0) {
            val imgPath = data?.getStringExtra("imgPath")
            LogUtils.d("人脸", imgPath)
            // The captured image is shown before verification. A missing path reaches GlideUtils
            // as null, while the presenter receives an empty string.
            GlideUtils.load(context, findViewById<ImageView>(R.id.ivCamera), imgPath)
            (presenter as FaceVerifyPwdPresenter).verifyFace(imgPath ?: "")
        }
    }

    /**
     * 切换到第二步
     */
    override fun showStepTwo() {
        // Each step has a Checked marker view. Advancing hides the current step's marker and shows
        // the next, and later steps repeat this pattern.
        findViewById<View>(R.id.viewStepOneChecked).visibility = View.INVISIBLE
        findViewById<View>(R.id.viewStepTwoChecked).visibility = View.VISIBLE

        findViewById<ConstraintLayout>(R.id.clCpbfStep1).visibility = View.GONE

        findViewById<ViewStub>(R.id.viewStubTwo).inflate()

        // btnFaceNext exists only after viewStubTwo is inflated, so its listener is attached here
        // rather than in initView.
        findViewById<Button>(R.id.btnFaceNext).setOnClickListener(clickListener)
    }

    /**
     * Both password getters read fields from step three's layout. They are valid only after
     * btnFaceNext has inflated viewStubThree.
     */
    override fun getNewPassword(): String {
        return findViewById<EditText>(R.id.etNewPwd).text.toString()
    }

    override fun getConfirmPassword(): String {
        return findViewById<EditText>(R.id.etConfirmPwd).text.toString()
    }

    override fun showPasswordChanged() {
        // Clears the saved userBean entry and all four LitePal user and menu tables, then
        // broadcasts action_login_state so registered receivers see the logout. Signing in again
        // needs the new password.
        SharedPrefUtil.removeString(context, "userBean")
        LitePal.deleteAll(UserDbModel::class.java)
        LitePal.deleteAll(MyMenuDbModel::class.java)
        LitePal.deleteAll(LevelOneMenuDbModel::class.java)
        LitePal.deleteAll(LevelTwoMenuDbModel::class.java)

        val intent = Intent("action_login_state")
        context.sendBroadcast(intent)

        hideLoading()

        findViewById<View>(R.id.viewStepThreeChecked).visibility = View.INVISIBLE
        findViewById<View>(R.id.viewStepFourChecked).visibility = View.VISIBLE

        findViewById<ConstraintLayout>(R.id.clNewPwdAndConfirm).visibility = View.GONE

        findViewById<ViewStub>(R.id.viewStubFour).inflate()

        // The timer runs for 3000 ms. Its ticks relabel btnReturnLogin, and onFinish closes this
        // screen unless the user taps the button first.
        countDownTimer.start()

        findViewById<Button>(R.id.btnReturnLogin).setOnClickListener(clickListener)
    }

    override fun dismissLoading() {
        hideLoading()
    }

    override fun unregisterLoginReceiver() {
        // Beyond the base unregister, this also releases the face SDK and cancels the countdown.
        super.unregisterLoginReceiver()
        FaceSDKManager.release()
        countDownTimer.cancel()
    }

    override fun showServiceHotline(fwrx: String) {
        this.fwrx = fwrx
        findViewById<TextView>(R.id.tvFwrx).text = fwrx
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Enables confirm only when both fields are non-empty. For example, "abc" and "" leave it
     * disabled. Whether the two passwords match is not checked here.
     */
    override fun afterTextChanged(editable: Editable?) {
        val newPwd = findViewById<EditText>(R.id.etNewPwd).text.toString()
        val confirmNewPwd = findViewById<EditText>(R.id.etConfirmPwd).text.toString()
        findViewById<Button>(R.id.btnConfirm).isEnabled = (newPwd.isNotEmpty() && confirmNewPwd.isNotEmpty())
    }

    /**
     * 权限获取成功
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Both permissions are checked again because this callback can report only part of a
        // request as granted. Capture starts only when camera and audio are both held.
        if (!EasyPermissions.hasPermissions(context, "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
            return
        }
        startActivityForResult(Intent(context, FaceLivenessExpActivity::class.java), 0)
    }

    /**
     * 权限获取失败
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        ToastUtil.showToast("权限获取失败!")
        // When a permission was denied permanently, asking again shows no prompt, so the app
        // settings dialog is offered instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to EasyPermissions, which calls onPermissionsGranted and
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * 步骤点击事件
     */
    private inner class StepClickListener : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            when (v?.id) {
                //录入人脸
                R.id.btnCollectFace -> {
                    // 检查人脸SDK是否初始化成功
                    if (!faceInitialized) {
                        // A failed or unfinished SDK start is retried on each tap. The user must
                        // tap again after initSuccess to begin capture.
                        showToast("人脸初始化失败，正在重试...")
                        // 重新尝试初始化
                        initFaceSdk()
                        return
                    }

                    //检查权限
                    if (EasyPermissions.hasPermissions(
                            context, "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
                        //人脸识别
                        val intent = Intent(context, FaceLivenessExpActivity::class.java)
                        startActivityForResult(intent, 0)
                    } else {
                        // Request code 100 is used only for permissions. The result returns
                        // through onRequestPermissionsResult, and the capture itself uses code 0.
                        EasyPermissions.requestPermissions(
                            activity, "需要摄像头权限", 100, "android.permission.CAMERA",
                            "android.permission.RECORD_AUDIO"
                        )
                    }
                }
                //下一步
                R.id.btnFaceNext -> {
                    findViewById<View>(R.id.viewStepTwoChecked).visibility = View.INVISIBLE
                    findViewById<View>(R.id.viewStepThreeChecked).visibility = View.VISIBLE

                    findViewById<ConstraintLayout>(R.id.clCpbfStep2).visibility = View.GONE

                    findViewById<ViewStub>(R.id.viewStubThree).inflate()

                    // Here this is the StepClickListener, so confirm shares the same dispatcher.
                    // The activity itself is registered as the TextWatcher for both fields.
                    findViewById<Button>(R.id.btnConfirm).setOnClickListener(this)
                    //监听新密码输入
                    findViewById<EditText>(R.id.etNewPwd).addTextChangedListener(this@ChangePwdByFaceActivity)
                    //监听确认密码输入
                    findViewById<EditText>(R.id.etConfirmPwd).addTextChangedListener(this@ChangePwdByFaceActivity)
                }
                //确定
                R.id.btnConfirm -> {
                    // The keyboard is hidden before the presenter reads and submits the fields
                    // through getNewPassword and getConfirmPassword.
                    SoftKeyboardUtil.hideSoftKeyboard(activity)
                    (presenter as FaceVerifyPwdPresenter).submitNewPassword()
                }
                //返回登录
                R.id.btnReturnLogin -> {
                    startActivity(Intent(context, LoginActivity::class.java))
                    // Finishing keeps this flow off the back stack once login is opened.
                    finish()
                }
            }
        }

    }

    /**
     * 返回登录倒计时
     */
    private inner class ReturnLoginCountDown : CountDownTimer(3000, 1000) {
        /**
         * Counts down 3000 ms in 1000 ms ticks.
         */
        override fun onFinish() {
            finish()
        }

        override fun onTick(millis: Long) {
            // Integer division truncates, so 2999 ms remaining is shown as 2.
            findViewById<Button>(R.id.btnReturnLogin).text = "返回登录(${millis / 1000})"
        }
    }

}
