/*
 * Runs a phone-verified password change in three steps, each shown by inflating its ViewStub:
 * enter the SMS code, enter and confirm a new password, then see the result. initView reads the
 * launch extras into the PhonePwdPresenter, starts the 60 s resend countdown and asks the
 * presenter to send the first code. The presenter then drives the screen through the ResetPwdView
 * callbacks showStepTwo, showPasswordChanged and showServiceHotline. Its usePhone flag, read from
 * "isForgetPwd", picks the titles and texts and decides whether a login-state broadcast goes out.
 */
package com.zalvilix.petro.ui.changepwd

import android.app.Activity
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

class ChangePwdByPhoneActivity : BaseActivity<BasePresenter<*>>(), ResetPwdView, TextWatcher {

    /**
     * Filled by showServiceHotline once loadServiceHotline reports back. Until then it stays empty, so
     * the call dialog gets an empty number.
     */
    var fwrx: String = ""
        private set

    /**
     * Getters, not stored values, so each use reads the base class's current presenter and
     * activity; the presenter is typed as BasePresenter<*>, which is why every use casts it to
     * PhonePwdPresenter.
     */
    private val mPresenter get() = presenter
    private val mActivity get() = activity

    /**
     * Throttles code resends: while it runs, tvReSendCode stays disabled, and onFinish enables it
     * again and hides the countdown label.
     */
    private val resendTimer: CountDownTimer =
        object : CountDownTimer(60 * 1000, 1000) {
            override fun onFinish() {
                findViewById<TextView>(R.id.tvReSendCode).isEnabled = true
                findViewById<TextView>(R.id.tvReSendCountDown).visibility = View.GONE
            }

            override fun onTick(p0: Long) {
                // The label is made visible on the first tick only, because onFinish hides it and
                // a restarted countdown must show it again.
                if (findViewById<TextView>(R.id.tvReSendCountDown).visibility == View.GONE)
                    findViewById<TextView>(R.id.tvReSendCountDown).visibility = View.VISIBLE
                // Converts the remaining milliseconds to whole seconds by integer division, e.g.
                // 42300 ms shows as 42.
                findViewById<TextView>(R.id.tvReSendCountDown).text = "(" + p0 / 1000 + "s后)"
            }

        }

    /**
     * Runs for three seconds after a successful change and then only finishes this screen;
     * LoginActivity is opened only when the user taps btnReturnLogin.
     */
    private val returnLoginTimer: CountDownTimer =
        object : CountDownTimer(3 * 1000, 1000) {
            override fun onFinish() {
                finish()
            }

            override fun onTick(p0: Long) {
                findViewById<Button>(R.id.btnReturnLogin).text = "返回登录(${p0 / 1000})"
            }

        }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    /**
     * Enables btnConfirm only when both password fields are non-empty, e.g. "abc" with an empty
     * confirm field leaves it disabled; this listener does not check whether the two match.
     */
    override fun afterTextChanged(p0: Editable?) {
        findViewById<Button>(R.id.btnConfirm).isEnabled =
            findViewById<EditText>(R.id.etNewPwd).text.toString().isNotEmpty() &&
                    findViewById<EditText>(R.id.etConfirmPwd).text.toString().isNotEmpty()
    }

    override fun initData() {

    }

    override fun createPresenter(): PhonePwdPresenter {
        return PhonePwdPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_pwd_by_phone
    }

    /**
     * Both extras are read before anything else, because the title below and the send-code call
     * depend on usePhone and phone. With no "phone" extra, the number falls back to the stored
     * user's phone.
     */
    override fun initView() {
        (mPresenter as PhonePwdPresenter).usePhone = intent.getBooleanExtra("isForgetPwd", false)
        (mPresenter as PhonePwdPresenter).phone = intent.getStringExtra("phone") ?: UserDbModel.getUserPhone()
        if ((mPresenter as PhonePwdPresenter).usePhone) {
            findViewById<TextView>(R.id.tvTitle).text = "忘记密码"
        }
        ImmersionBar.with(this).run {
            transparentStatusBar()
            navigationBarColor(R.color.white)
            navigationBarDarkIcon(true)
            init()
        }
        findViewById<View>(R.id.viewQuit).setOnClickListener(clickListener)
        // ViewStub.inflate removes the stub from the hierarchy, so each stub here can be inflated
        // only once; the step-one views used below are looked up after this call.
        findViewById<ViewStub>(R.id.viewStubOne).inflate()
        // The resend link starts disabled because a code is sent right away, and resendTimer
        // re-enables it after 60 s.
        findViewById<TextView>(R.id.tvReSendCode).isEnabled = false
        resendTimer.start()
        (mPresenter as PhonePwdPresenter).sendVerifyCode()
        findViewById<TextView>(R.id.tvSendPhone).text =
            "已向尾号为 ${FormatUtils.getLastFourStr((mPresenter as PhonePwdPresenter).phone)} 发送验证码"
        // Next is enabled only while the code input reports it is complete; the click handler
        // checks isComplete again before verifying.
        findViewById<MyVerifyEditText>(R.id.vfcodeInput).setInputCompleteListener { _, _, isComplete ->
            run {
                findViewById<Button>(R.id.btnStep1Next).isEnabled = isComplete
            }
        }
        findViewById<TextView>(R.id.tvReSendCode).setOnClickListener(clickListener)
        findViewById<Button>(R.id.btnStep1Next).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.tvFwrx).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                CallPhoneDialog(context).apply {
                    setPhone(fwrx)
                    setActivity(mActivity)
                    show()
                }
            }

        })
    }

    override fun onResume() {
        super.onResume()
        (mPresenter as PhonePwdPresenter).loadServiceHotline()
    }

    override fun getNewPassword(): String {
        return findViewById<EditText>(R.id.etNewPwd).text.toString()
    }

    override fun getConfirmPassword(): String {
        return findViewById<EditText>(R.id.etConfirmPwd).text.toString()
    }

    /**
     * Saves the entered code in the presenter, since the code input is hidden from here on. It
     * then swaps in the step-two layout; btnConfirm and the password fields can be looked up only
     * after viewStubTwo is inflated, so it must be called once only.
     */
    override fun showStepTwo() {
        (mPresenter as PhonePwdPresenter).code = findViewById<MyVerifyEditText>(R.id.vfcodeInput).content.toString()
        findViewById<View>(R.id.viewStepOneChecked).visibility = View.INVISIBLE
        findViewById<View>(R.id.viewStepTwoChecked).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clStepOne).visibility = View.GONE
        findViewById<ViewStub>(R.id.viewStubTwo).inflate()
        findViewById<Button>(R.id.btnConfirm).setOnClickListener(this.clickListener)
        findViewById<EditText>(R.id.etNewPwd).addTextChangedListener(this)
        findViewById<EditText>(R.id.etConfirmPwd).addTextChangedListener(this)
        if ((mPresenter as PhonePwdPresenter).usePhone) {
            findViewById<TextView>(R.id.tvTitle).text = "密码设置"
        }
    }

    /**
     * Clears the saved "userBean" entry and the user and menu tables, then shows step three and
     * starts the three-second return countdown.
     */
    override fun showPasswordChanged() {
        if ((mPresenter as PhonePwdPresenter).usePhone) {
            findViewById<TextView>(R.id.tvTitle).text = "密码设置"
        }
        // The password changed, so the stored login data is dropped
        SharedPrefUtil.removeString(context, "userBean")
        LitePal.deleteAll(UserDbModel::class.java)
        LitePal.deleteAll(MyMenuDbModel::class.java)
        LitePal.deleteAll(LevelOneMenuDbModel::class.java)
        LitePal.deleteAll(LevelTwoMenuDbModel::class.java)
        // Only the logged-in change path (usePhone false) sends the "action_login_state"
        // broadcast; the forgot-password path skips it.
        if (!(mPresenter as PhonePwdPresenter).usePhone) {
            val intent = Intent("action_login_state")
            context.sendBroadcast(intent)
        }
        hideLoading()
        findViewById<View>(R.id.viewStepTwoChecked).visibility = View.INVISIBLE
        findViewById<View>(R.id.viewPhoneStepThreeChecked).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clNewPwdAndConfirm).visibility = View.GONE
        // btnReturnLogin exists only after viewStubThree is inflated, so the countdown and its
        // click listener come after this call.
        findViewById<ViewStub>(R.id.viewStubThree).inflate()
        if ((mPresenter as PhonePwdPresenter).usePhone) {
            findViewById<TextView>(R.id.tvTagChangeSuccess).text = "密码设置成功"
            findViewById<TextView>(R.id.tvChangeSuccessHint).text = "您的密码已设置成功，请前往登录页登录"
        }
        returnLoginTimer.start()
        findViewById<Button>(R.id.btnReturnLogin).setOnClickListener(this.clickListener)
    }

    /**
     * Lets the presenter close the "正在验证..." loading shown by the Next click.
     */
    override fun dismissLoading() {
        hideLoading()
    }

    override fun showServiceHotline(fwrx: String) {
        this.fwrx = fwrx
        findViewById<TextView>(R.id.tvFwrx).text = fwrx
    }

    /**
     * Cancels both timers here, so neither ticks on views nor calls finish after the base receiver
     * teardown.
     */
    override fun unregisterLoginReceiver() {
        super.unregisterLoginReceiver()
        returnLoginTimer.cancel()
        resendTimer.cancel()
    }

    /**
     * One debounced listener shared by all clickable views; it dispatches on the view id, and a
     * null view or unknown id does nothing.
     */
    private val clickListener: NoDoubleClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(view: View?) {
            when (view?.id) {
                R.id.viewQuit -> {
                    finish()
                }
                // Restarting the timer resets the countdown to a full 60 s before the new code is
                // requested.
                R.id.tvReSendCode -> {
                    SoftKeyboardUtil.hideSoftKeyboard(mActivity)
                    findViewById<TextView>(R.id.tvReSendCode).isEnabled = false
                    resendTimer.start()
                    (mPresenter as PhonePwdPresenter).sendVerifyCode()
                }
                R.id.btnStep1Next -> {
                    SoftKeyboardUtil.hideSoftKeyboard(mActivity)
                    if (findViewById<MyVerifyEditText>(R.id.vfcodeInput).isComplete) {
                        showLoading("正在验证...")
                        (mPresenter as PhonePwdPresenter).checkCode(findViewById<MyVerifyEditText>(R.id.vfcodeInput).content.toString())
                    } else {
                        showToast("请输入验证码!")
                    }
                }
                R.id.btnConfirm -> {
                    SoftKeyboardUtil.hideSoftKeyboard(mActivity)
                    (mPresenter as PhonePwdPresenter).resetPassword()
                }
                R.id.btnReturnLogin -> {
                    startActivity(Intent(context, LoginActivity::class.java))
                    finish()
                }
            }
        }
    }

    /**
     * Packs the two extras that initView reads back; isForgetPwd becomes the presenter's usePhone.
     */
    companion object launcher {
        fun launch(oldActivity: Activity, isForgetPwd: Boolean, phone: String) {
            val intent = Intent(oldActivity, ChangePwdByPhoneActivity::class.java)
            intent.putExtra("isForgetPwd", isForgetPwd)
            intent.putExtra("phone", phone)
            oldActivity.startActivity(intent)
        }
    }
}
