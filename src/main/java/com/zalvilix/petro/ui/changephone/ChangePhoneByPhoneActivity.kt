/*
 * Runs a three-step flow for changing the account phone number, with each step's views inflated
 * from a ViewStub only when that step begins. Step one sends a code to the old phone and checks
 * it. Step two takes a new number and its code. Step three clears the stored login data and offers
 * a way back to login. The presenter moves the flow forward through the ChangePhoneView callbacks,
 * mainly onCodeVerified and onPhoneChanged. Three countdown timers gate resending and the return
 * to login, and all three are cancelled in unregisterLoginReceiver.
 */
package com.zalvilix.petro.ui.changephone

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.LevelOneMenuDbModel
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel
import com.zalvilix.petro.dbmodel.MyMenuDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.ui.login.LoginActivity
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.SharedPrefUtil
import com.zalvilix.petro.utils.SoftKeyboardUtil
import com.zalvilix.petro.widget.CallPhoneDialog
import com.zalvilix.petro.widget.MyVerifyEditText
import com.zalvilix.petrohpl.R
import org.litepal.LitePal

/**
 * Registered as the TextWatcher on both step-two inputs, so one afterTextChanged rechecks both
 * step-two buttons whenever either field changes.
 */
class ChangePhoneByPhoneActivity : BaseActivity<BasePresenter<*>>(), TextWatcher, ChangePhoneView {

    /**
     * Stays empty until showHotline runs, and the hotline dialog is given whatever value is stored
     * at click time.
     */
    private var serviceHotline = ""
    private val resendTimer = ResendCountdownTimer()
    private val resendClickListener = ResendClickListener()
    /**
     * Created once per activity and started only from onPhoneChanged.
     */
    private val returnLoginTimer = ReturnLoginTimer()
    private val sendCodeTimer = SendCodeTimer()

    override fun getLayoutId() = R.layout.activity_change_phone_by_phone

    /**
     * Step one starts right away: the resend link is disabled, its 60 s timer starts and the old
     * phone is asked for a code before the user does anything.
     */
    override fun initView() {
        //初始化状态栏
        ImmersionBar.with(this).let {
            it.transparentStatusBar()
            it.navigationBarColor(R.color.white)
            it.navigationBarDarkIcon(true)
            it.init()
        }
        //添加点击监听器
        findViewById<View>(R.id.viewQuit).setOnClickListener(resendClickListener)
        //更新标题内容
        findViewById<TextView>(R.id.tvTitle).text = "修改手机号"
        //加载第一个布局
        findViewById<ViewStub>(R.id.viewStubOne).inflate()
        //设置“重新获取”按钮disabled
        findViewById<TextView>(R.id.tvReSendCode).isEnabled = false
        //开启计时器
        resendTimer.start()
        //请求服务器验证码
        (presenter as ChangePhoneStepTwoPresenter).sendCodeToOldPhone()
        //显示发送消息
        findViewById<TextView>(R.id.tvSendPhone).text = "已向尾号为 ${FormatUtils.getLastFourStr(UserDbModel.getUserPhone())} 发送验证码"
        //验证码输入完毕回调
        findViewById<MyVerifyEditText>(R.id.vfcodeInput).setInputCompleteListener { vfcodeInput, content, isComplete ->
            findViewById<Button>(R.id.btnStep1Next).isEnabled = isComplete
        }
        //“验证并下一步”按钮添加点击事件监听器
        findViewById<Button>(R.id.btnStep1Next).setOnClickListener(resendClickListener)
        //“重新获取”按钮添加点击事件监听器
        findViewById<TextView>(R.id.tvReSendCode).setOnClickListener(resendClickListener)
        //“服务热线”添加点击事件监听器
        findViewById<TextView>(R.id.tvFwrx).setOnClickListener(object : NoDoubleClickListener() {
            // A new dialog is built on each click, so it picks up the latest hotline, or an empty
            // one if the presenter has not reported it yet.
            override fun onNoDoubleClick(v: View?) {
                //实例化拨打电话提示弹框
                val callPhoneDialog = CallPhoneDialog(context)
                //传入服务热线
                callPhoneDialog.setPhone(serviceHotline)
                //传入当前页面
                callPhoneDialog.setActivity(activity)
                //显示弹框
                callPhoneDialog.showDialog()
            }
        })
    }

    override fun initData() {

    }

    /**
     * Runs on every resume, including the first one after initView, so the hotline text can
     * refresh after returning from the dialer.
     */
    override fun onResume() {
        super.onResume()
        (presenter as ChangePhoneStepTwoPresenter).loadHotline()
    }

    /**
     * Both getters read live view text. These views belong to viewStubTwo, and a ViewStub's views
     * return null from findViewById until it is inflated, so they should be called only after
     * onCodeVerified.
     */
    override fun getNewPhone() = findViewById<EditText>(R.id.etNewPhone).text.toString()

    override fun getCode() = findViewById<EditText>(R.id.etCode).text.toString()

    /**
     * Removes the saved "userBean" preference and every row of the user and three menu tables,
     * then broadcasts the login-state change, before switching the screen to step three.
     */
    override fun onPhoneChanged() {
        //更新 Preference 数据
        SharedPrefUtil.removeString(context, "userBean")
        //重置user表
        LitePal.deleteAll(UserDbModel::class.java)
        //重置MyMenuDbModel表
        LitePal.deleteAll(MyMenuDbModel::class.java)
        LitePal.deleteAll(LevelOneMenuDbModel::class.java)
        LitePal.deleteAll(LevelTwoMenuDbModel::class.java)
        //发送登录状态广播
        context.sendBroadcast(Intent("action_login_state"))

        // Dismisses the loading dialog that was shown for the submit.
        hideLoading()
        //第二步设置成非完成
        findViewById<View>(R.id.viewStepTwoChecked).visibility = View.INVISIBLE
        //得三部设置完成状态
        findViewById<View>(R.id.viewStepThreeChecked).visibility = View.VISIBLE
        //隐藏第二步
        findViewById<ConstraintLayout>(R.id.clChangePhoneStep2).visibility = View.GONE
        //引入布局
        findViewById<ViewStub>(R.id.viewStubThree).inflate()

        findViewById<TextView>(R.id.tvTagChangeSuccess).text = "手机号修改成功"
        findViewById<TextView>(R.id.tvChangeSuccessHint).text = "您的密码已修改成功，请前往登录页登录。"

        //“返回登录”添加点击事件监听器
        findViewById<Button>(R.id.btnReturnLogin).setOnClickListener(resendClickListener)
        // After 3 s this only finishes the activity. Only the button click also opens
        // LoginActivity.
        returnLoginTimer.start()
    }

    /**
     * Counts down on btnSendVerifyCode itself, so the button label stops matching "获取验证码" while
     * the timer runs.
     */
    override fun startCountdown() {
        sendCodeTimer.start()
    }

    /**
     * Step one's views are hidden and step two is inflated here. The step-two listeners can only
     * be attached after that inflate, because the views did not exist before it.
     */
    override fun onCodeVerified() {
        //隐藏dialog
        hideLoading()
        (presenter as ChangePhoneStepTwoPresenter).setHotline(findViewById<MyVerifyEditText>(R.id.vfcodeInput).content.toString())
        //设置第一步为“完成”状态
        findViewById<View>(R.id.viewStepOneChecked).visibility = View.INVISIBLE
        //设置第二步夫“激活”状态
        findViewById<View>(R.id.viewStepTwoChecked).visibility = View.VISIBLE
        //隐藏第一步
        findViewById<ConstraintLayout>(R.id.clStepOne).visibility = View.GONE
        //引入布局
        findViewById<ViewStub>(R.id.viewStubTwo).inflate()
        //“确认”按钮添加点击事件监听器
        findViewById<Button>(R.id.btnConfirmNewPhone).setOnClickListener(resendClickListener)
        //“获取验证码”添加点击事件监听器
        findViewById<Button>(R.id.btnSendVerifyCode).setOnClickListener(resendClickListener)
        //设置新手机号编辑框的监听器
        findViewById<EditText>(R.id.etNewPhone).addTextChangedListener(this)
        // The confirm button depends on both fields, so both get the same watcher.
        findViewById<EditText>(R.id.etCode).addTextChangedListener(this)
    }

    override fun onCodeCheckFailed() {
        hideLoading()
    }

    override fun showHotline(serviceHotline: String) {
        //更新服务热线
        this.serviceHotline = serviceHotline
        findViewById<TextView>(R.id.tvFwrx).text = serviceHotline
    }

    /**
     * Only disables the button. The label and the timer are left unchanged.
     */
    override fun disableSendButton() {
        findViewById<Button>(R.id.btnSendVerifyCode).isEnabled = false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * The Editable argument is ignored, and both fields are read again on every change. Example: a
     * 10-digit number keeps the send button disabled, and typing the 11th digit enables it, but
     * only while the label is "获取验证码". The confirm button needs both fields to be non-empty and
     * does not check their length.
     */
    override fun afterTextChanged(s: Editable?) {
        val newPhone = findViewById<EditText>(R.id.etNewPhone).text.toString()
        //控制"获取验证码"按钮的状态
        if (findViewById<Button>(R.id.btnSendVerifyCode).text == "获取验证码") findViewById<Button>(R.id.btnSendVerifyCode).isEnabled = newPhone.length == 11//等于11位时,验证码按钮状态置为可用
        //控制"确认"按钮状态
        if (newPhone.isEmpty()) {
            findViewById<Button>(R.id.btnConfirmNewPhone).isEnabled = false
            return
        }
        //验证码
        if (findViewById<EditText>(R.id.etCode).text.toString().isEmpty()) {
            findViewById<Button>(R.id.btnConfirmNewPhone).isEnabled = false
            return
        }
        findViewById<Button>(R.id.btnConfirmNewPhone).isEnabled = true
    }

    /**
     * One listener handles every button, dispatching on the view id. The NoDoubleClickListener
     * base filters rapid repeat clicks.
     */
    private inner class ResendClickListener : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            when (v?.id) {
                //退出页面
                R.id.viewQuit -> finish()
                //重新获取验证码
                R.id.tvReSendCode -> {
                    //重新设置按钮disabled
                    findViewById<TextView>(R.id.tvReSendCode).isEnabled = false
                    //开始计时
                    resendTimer.start()
                    //重新请求服务器
                    (presenter as ChangePhoneStepTwoPresenter).sendCodeToOldPhone()
                }
                //第一步验证并下一步
                R.id.btnStep1Next -> {
                    // The keyboard is hidden before validating, so the toast or the loading dialog
                    // is not covered by it.
                    SoftKeyboardUtil.hideSoftKeyboard(activity)
                    // btnStep1Next is already enabled only when the input is complete, and this
                    // check guards the click path as well.
                    if (findViewById<MyVerifyEditText>(R.id.vfcodeInput).isComplete) {
                        showLoading("正在验证...")
                        (presenter as ChangePhoneStepTwoPresenter).checkCode(findViewById<MyVerifyEditText>(R.id.vfcodeInput).content.toString())
                    } else {
                        showToast("请输入验证码!")
                    }
                }
                //引导用户返回登录页面
                R.id.btnReturnLogin -> {
                    // Opens login explicitly, unlike ReturnLoginTimer, which only finishes the
                    // activity.
                    startActivity(Intent(context, LoginActivity::class.java))
                    finish()
                }
                //向新手机号发送验证码
                R.id.btnSendVerifyCode -> {
                    // A running countdown replaces the label, so this text check blocks a second
                    // send until SendCodeTimer finishes or enableSendButton restores it.
                    SoftKeyboardUtil.hideSoftKeyboard(activity)
                    //按钮文字不是“获取验证码”时不发送
                    if (findViewById<Button>(R.id.btnSendVerifyCode).text != "获取验证码") return
                    (presenter as ChangePhoneStepTwoPresenter).sendCodeToNewPhone()
                }
                //确认修改新手机号
                R.id.btnConfirmNewPhone -> {
                    // Button state was already set by afterTextChanged. The presenter reads the
                    // field values through getNewPhone and getCode.
                    SoftKeyboardUtil.hideSoftKeyboard(activity)
                    //提交修改
                    (presenter as ChangePhoneStepTwoPresenter).submitNewPhone()
                }
            }
        }
    }

    /**
     * Cancels all three timers so that no pending tick or finish callback touches this activity's
     * views afterwards.
     */
    override fun unregisterLoginReceiver() {
        super.unregisterLoginReceiver()
        //销毁计时器
        returnLoginTimer.cancel()
        resendTimer.cancel()
        sendCodeTimer.cancel()
    }

    protected fun newPresenter() = ChangePhoneStepTwoPresenter(this)

    override fun createPresenter(): BasePresenter<*> = newPresenter()

    /**
     * Runs for 3000 ms with 1000 ms ticks. With 2500 ms left, integer division shows "返回登录(2)".
     */
    inner class ReturnLoginTimer : CountDownTimer(3000, 1000) {
        override fun onFinish() {
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<Button>(R.id.btnReturnLogin).text = "返回登录(${millisUntilFinished / 1000})"
        }
    }

    /**
     * The countdown label is shown on the first tick and hidden again when the timer finishes.
     * Finishing also re-enables the resend link that initView or the click disabled.
     */
    inner class ResendCountdownTimer : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            findViewById<TextView>(R.id.tvReSendCode).isEnabled = true
            findViewById<TextView>(R.id.tvReSendCountDown).visibility = View.GONE
        }

        override fun onTick(millisUntilFinished: Long) {
            if (findViewById<TextView>(R.id.tvReSendCountDown).visibility == View.GONE) findViewById<TextView>(R.id.tvReSendCountDown).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvReSendCountDown).text = "(${millisUntilFinished / 1000}s后)"
        }
    }

    /**
     * When the timer finishes, the label goes back to "获取验证码", which also re-opens the label check
     * in the send click handler. The button is enabled only if the number currently has 11
     * characters. Example: an 11-character number gives an enabled button, and an empty field
     * gives a disabled one.
     */
    inner class SendCodeTimer : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            val inputPhone = findViewById<EditText>(R.id.etNewPhone).text.toString()
            findViewById<Button>(R.id.btnSendVerifyCode).isEnabled = inputPhone.length == 11
            findViewById<Button>(R.id.btnSendVerifyCode).text = "获取验证码"
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<Button>(R.id.btnSendVerifyCode).text = "${millisUntilFinished / 1000}s"
        }
    }

    /**
     * Gives the same end state as SendCodeTimer.onFinish, but at once, cancelling the running
     * countdown first so that a later tick cannot overwrite the label.
     */
    override fun enableSendButton() {
        //重置“获取验证码”按钮
        sendCodeTimer.cancel()
        findViewById<Button>(R.id.btnSendVerifyCode).isEnabled = findViewById<EditText>(R.id.etNewPhone).text.toString().length == 11
        findViewById<Button>(R.id.btnSendVerifyCode).text = "获取验证码"
    }

}
