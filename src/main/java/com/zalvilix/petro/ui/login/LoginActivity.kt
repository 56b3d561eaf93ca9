/*
 * Runs the phone-number login screen, which offers either password or verification-code login, as
 * the LoginView that a LoginPresenter drives. Taps and text edits flow from the listeners into the
 * presenter through login, sendVerifyCode, loginType and isAgreed. The presenter calls back into
 * the view methods to switch mode, run the send-code countdown, block the login button and
 * navigate away. The send-code button's label serves as shared state: the code treats the button
 * as idle only while it shows the label that resetSendCode writes. Every presenter cast relies on
 * createPresenter returning a LoginPresenter.
 */
package com.zalvilix.petro.ui.login

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.ui.authentication.AuthenticationActivity
import com.zalvilix.petro.ui.forgetpwd.ForgetPwdActivity
import com.zalvilix.petro.ui.main.MainActivity
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R

import org.litepal.LitePal

/**
 * <pre>
 *     desc   : 登录界面
 * </pre>
 */
class LoginActivity : BaseActivity<BasePresenter<*>>(), TextWatcher, View.OnClickListener, LoginView {

    override fun initView() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .init()
        // Prefills the phone field from the first stored UserDbModel; a null phone becomes empty
        // text, and with no stored row the field is left untouched.
        LitePal.findFirst(UserDbModel::class.java)?.let {
            findViewById<EditText>(R.id.etPhone).text = Editable.Factory.getInstance().newEditable(it.phone ?: "")
        }
        registerLoginReceiver = true

        // 密码登录
        findViewById<View>(R.id.viewPwdLogin).setOnClickListener(this)
        // 验证码登录
        findViewById<View>(R.id.viewVerifyLogin).setOnClickListener(this)
        // 登录
        findViewById<Button>(R.id.btnLogin).setOnClickListener(clickListener)
        // 立即注册
        findViewById<TextView>(R.id.tvRegister).setOnClickListener(clickListener)
        // 切换密码可见
        findViewById<ConstraintLayout>(R.id.clRightOperates).setOnClickListener(this)
        // 发送验证码
        findViewById<Button>(R.id.btnSendVerifyCode).setOnClickListener(clickListener)
        // 退出
        findViewById<View>(R.id.viewQuit).setOnClickListener(clickListener)
        // 忘记密码
        findViewById<TextView>(R.id.tvForgetPassword).setOnClickListener(clickListener)

        // One watcher serves both fields, so afterTextChanged reads both fields on every edit.
        findViewById<EditText>(R.id.etPhone).addTextChangedListener(this)
        findViewById<EditText>(R.id.etPwd).addTextChangedListener(this)

        findViewById<Group>(R.id.groupQuit).visibility = View.VISIBLE
    }

    override fun initData() {
        (presenter as LoginPresenter).loadProtocols()
    }

    /**
     * After the base handling, a logged-in state closes this screen.
     */
    override fun onLoginStateChanged(isLogin: Boolean) {
        super.onLoginStateChanged(isLogin)
        if (isLogin) finish()
    }

    /**
     * In initView only the two mode tabs and clRightOperates get this listener. Login, register,
     * send-code, quit and forgot-password are wired to clickListener instead.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.viewPwdLogin -> switchLoginType(true)
            R.id.viewVerifyLogin -> switchLoginType(false)
            R.id.btnLogin -> (presenter as LoginPresenter).login()
            R.id.tvRegister -> startActivity(Intent(context, AuthenticationActivity::class.java))
            R.id.clRightOperates -> {
                // ivEye is visible only in password mode (see setLoginMode), so in code mode this
                // tap does nothing. In password mode it flips the presenter's isAgreed.
                if (findViewById<ImageView>(R.id.ivEye).visibility == View.VISIBLE) {
                    (presenter as LoginPresenter).isAgreed = !(presenter as LoginPresenter).isAgreed
                }
            }
            R.id.btnSendVerifyCode -> {
                // A button showing any other text is mid-countdown, so taps then send nothing.
                if (findViewById<Button>(R.id.btnSendVerifyCode).text == "发送验证码") (presenter as LoginPresenter).sendVerifyCode()
            }
            R.id.viewQuit -> finish()
            R.id.tvForgetPassword -> startActivity(Intent(context, ForgetPwdActivity::class.java))
        }
    }

    // 2 密码登录, 1 验证码登录
    private fun switchLoginType(isPasswordLogin: Boolean) {
        (presenter as LoginPresenter).loginType = if (isPasswordLogin) 2 else 1
    }


    /**
     * Clears the code or password field first, so text typed in one mode is not carried into the
     * other.
     */
    override fun setLoginMode(isPasswordMode: Boolean) {
        findViewById<EditText>(R.id.etPwd).text = Editable.Factory.getInstance().newEditable("")
        if (isPasswordMode) {
            // The password variation makes the field mask its text; setPasswordVisible can later
            // swap the transformation.
            findViewById<EditText>(R.id.etPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            (presenter as LoginPresenter).isAgreed = (presenter as LoginPresenter).isAgreed
            findViewById<TextView>(R.id.tvPwdLoginTitle).setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
            findViewById<TextView>(R.id.tvVerifyCodeLoginTitle).setTextColor(ContextCompat.getColor(context, R.color.login_title_unchecked))
            findViewById<View>(R.id.viewPwdLoginTitleChecked).visibility = View.VISIBLE
            findViewById<View>(R.id.viewVerifyLoginTitleChecked).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvTagLoginPwd).text = "密码"
            findViewById<ImageView>(R.id.ivEye).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnSendVerifyCode).visibility = View.GONE
            findViewById<EditText>(R.id.etPwd).hint = "请输入密码"
        } else {
            // Codes are digits only. HideReturnsTransformationMethod keeps them readable even if a
            // password mask was set earlier.
            findViewById<EditText>(R.id.etPwd).inputType = InputType.TYPE_CLASS_NUMBER
            findViewById<EditText>(R.id.etPwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
            findViewById<TextView>(R.id.tvPwdLoginTitle).setTextColor(ContextCompat.getColor(context, R.color.login_title_unchecked))
            findViewById<TextView>(R.id.tvVerifyCodeLoginTitle).setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
            findViewById<View>(R.id.viewPwdLoginTitleChecked).visibility = View.INVISIBLE
            findViewById<View>(R.id.viewVerifyLoginTitleChecked).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTagLoginPwd).text = "验证码"
            // Hiding ivEye also disables the clRightOperates toggle in onClick.
            findViewById<ImageView>(R.id.ivEye).visibility = View.GONE
            findViewById<Button>(R.id.btnSendVerifyCode).visibility = View.VISIBLE
            findViewById<EditText>(R.id.etPwd).hint = "请输入验证码"
        }
    }

    override fun getPhone(): String {
        return findViewById<EditText>(R.id.etPhone).text.toString()
    }

    override fun getPassword(): String {
        return findViewById<EditText>(R.id.etPwd).text.toString()
    }

    /**
     * Only the transformation method changes, so the typed text and input type are kept.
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

    override fun disableSendCode() {
        findViewById<Button>(R.id.btnSendVerifyCode).isEnabled = false
    }

    override fun setCountdownText(text: String) {
        findViewById<Button>(R.id.btnSendVerifyCode).text = text
    }

    override fun resetSendCode() {
        // The button is re-enabled only when the phone text is exactly 11 characters. For example,
        // "13800138000" enables it and a 10-character entry leaves it disabled.
        findViewById<Button>(R.id.btnSendVerifyCode).isEnabled = findViewById<EditText>(R.id.etPhone).text.toString().length == 11
        // Restoring the idle label lets afterTextChanged and the click handlers treat the button
        // as idle again.
        findViewById<Button>(R.id.btnSendVerifyCode).text = "发送验证码"
    }

    override fun finishView() {
        finish()
    }

    override fun sendLoginBroadcast() {
        sendBroadcast(Intent("action_login_state"))
    }

    override fun getContext(): Context {
        return context
    }

    /**
     * This uses isClickable, a flag separate from the isEnabled that afterTextChanged sets, so
     * typing does not undo the block.
     */
    override fun disableLoginButton() {
        findViewById<Button>(R.id.btnLogin).isClickable = false
    }

    override fun enableLoginButton() {
        findViewById<Button>(R.id.btnLogin).isClickable = true
    }

    override fun navigateToMain() {
        val intent = Intent(context, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK clears the current task, so MainActivity starts as its
        // root and Back cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Drops this activity's own reference to clickListener and stops the presenter's countdown
     * along with the base teardown.
     */
    override fun unregisterLoginReceiver() {
        super.unregisterLoginReceiver()
        clickListener = null
        (presenter as LoginPresenter).stopCountdown()
    }

    override fun afterTextChanged(editable: Editable?) {
        val phone = findViewById<EditText>(R.id.etPhone).text.toString()
        val pwd = findViewById<EditText>(R.id.etPwd).text.toString()
        // Login needs both fields non-empty, with no trimming: a single space counts as input.
        findViewById<Button>(R.id.btnLogin).isEnabled = phone.isNotEmpty() && pwd.isNotEmpty()
        // During a countdown the label differs, so edits to the phone field cannot re-enable the
        // button early.
        if (findViewById<Button>(R.id.btnSendVerifyCode).text == "发送验证码") {
            findViewById<Button>(R.id.btnSendVerifyCode).isEnabled = phone.length == 11
        }
    }

    override fun getLayoutId(): Int
        = R.layout.activity_login

    /**
     * The presenter receives this activity as its view; this is the only place its concrete type
     * is fixed.
     */
    override fun createPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }


    /**
     * Kotlin runs this initializer when the activity is constructed, so the listener exists before
     * initView hands it to the views. Repeated fast taps are filtered by NoDoubleClickListener.
     */
    private var clickListener: NoDoubleClickListener? = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            // The view arrives nullable, so the safe call makes a null view match no branch.
            when (v?.id) {
                R.id.btnLogin -> (presenter as LoginPresenter).login()
                R.id.tvRegister -> startActivity(Intent(context, AuthenticationActivity::class.java))
                R.id.btnSendVerifyCode -> {
                    // The same idle-label check as in onClick keeps a countdown from being
                    // restarted.
                    if (findViewById<Button>(R.id.btnSendVerifyCode).text == "发送验证码") (presenter as LoginPresenter).sendVerifyCode()
                }
                R.id.viewQuit -> finish()

                R.id.tvForgetPassword -> {
                    startActivity(Intent(context, ForgetPwdActivity::class.java))
                }
            }
        }
    }

    /**
     * TextWatcher requires this method, but all the work happens in afterTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
