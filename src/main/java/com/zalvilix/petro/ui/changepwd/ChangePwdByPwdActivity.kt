/*
 * Runs a change of password that needs the old password, in two steps: a form with old, new and
 * confirm fields, then a result panel from the second ViewStub. The confirm click asks
 * OriginalPwdPresenter to submit, and the presenter reads the fields through getOldPassword,
 * getNewPassword and getConfirmPassword. On success it calls showPasswordChanged, which clears the
 * stored login data, always sends the login-state broadcast and starts a three-second countdown
 * that closes the screen. The service hotline is reloaded on every resume and sets the number the
 * call dialog dials.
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
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.SharedPrefUtil
import com.zalvilix.petro.utils.SoftKeyboardUtil
import com.zalvilix.petro.widget.CallPhoneDialog
import com.zalvilix.petrohpl.R

import org.litepal.LitePal

class ChangePwdByPwdActivity : BaseActivity<BasePresenter<*>>(), TextWatcher, ChangePwdFormView {
    /**
     * Filled by showServiceHotline and passed to the call dialog. It stays empty until the hotline loads.
     */
    var fwrx: String = ""
        private set

    /**
     * After a successful change it shows the remaining seconds on btnReturnLogin, e.g. 2400 ms
     * shows 2, and then finishes this screen without opening LoginActivity.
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
     * Enables btnConfirm only when the old, new and confirm fields are all non-empty; the first
     * empty field disables it, and whether the passwords match is not checked here.
     */
    override fun afterTextChanged(p0: Editable?) {
        if (findViewById<EditText>(R.id.etPrePwd).text.toString().isEmpty()) {
            findViewById<Button>(R.id.btnConfirm).isEnabled = false
        } else if (findViewById<EditText>(R.id.etNewPwd).text.toString().isEmpty()) {
            findViewById<Button>(R.id.btnConfirm).isEnabled = false
        } else if (findViewById<EditText>(R.id.etConfirmPwd).text.toString().isEmpty()) {
            findViewById<Button>(R.id.btnConfirm).isEnabled = false
        } else {
            findViewById<Button>(R.id.btnConfirm).isEnabled = true
        }
    }

    override fun initData() {

    }

    override fun createPresenter(): OriginalPwdPresenter {
        return OriginalPwdPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_pwd_by_pwd
    }

    override fun initView() {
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
        // The step-one stub must be inflated before the lookups below, which read btnConfirm and
        // the three password fields.
        findViewById<ViewStub>(R.id.viewStubOne).inflate()
        findViewById<Button>(R.id.btnConfirm).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                SoftKeyboardUtil.hideSoftKeyboard(activity)
                (presenter as OriginalPwdPresenter).submitOriginalPwd()
            }

        })
        // The same watcher is attached to all three fields, so editing any of them re-evaluates
        // the whole button state.
        findViewById<EditText>(R.id.etPrePwd).addTextChangedListener(this)
        findViewById<EditText>(R.id.etNewPwd).addTextChangedListener(this)
        findViewById<EditText>(R.id.etConfirmPwd).addTextChangedListener(this)
        findViewById<TextView>(R.id.tvFwrx).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                CallPhoneDialog(context).apply {
                    setPhone(fwrx)
                    setActivity(activity)
                    show()
                }
            }

        })
    }

    override fun onResume() {
        // Called on every resume, so the hotline text and fwrx are refreshed each time the screen
        // returns.
        super.onResume()
        (presenter as OriginalPwdPresenter).loadServiceHotline()
    }

    override fun getOldPassword(): String {
        return findViewById<EditText>(R.id.etPrePwd).text.toString()
    }

    override fun getNewPassword(): String {
        return findViewById<EditText>(R.id.etNewPwd).text.toString()
    }

    override fun getConfirmPassword(): String {
        return findViewById<EditText>(R.id.etConfirmPwd).text.toString()
    }

    /**
     * Clears the saved "userBean" entry and the user and menu tables. Unlike the phone flow, it
     * always broadcasts "action_login_state".
     */
    override fun showPasswordChanged() {
        // The password changed, so the stored login data is dropped
        SharedPrefUtil.removeString(context, "userBean")
        LitePal.deleteAll(UserDbModel::class.java)
        LitePal.deleteAll(MyMenuDbModel::class.java)
        LitePal.deleteAll(LevelOneMenuDbModel::class.java)
        LitePal.deleteAll(LevelTwoMenuDbModel::class.java)
        val intent = Intent("action_login_state")
        context.sendBroadcast(intent)
        findViewById<ConstraintLayout>(R.id.clStepOne).visibility = View.GONE
        // btnReturnLogin exists only after viewStubTwo is inflated, so its countdown and listener
        // come after this call; inflating again would fail because the stub has already left the
        // hierarchy.
        findViewById<ViewStub>(R.id.viewStubTwo).inflate()
        findViewById<View>(R.id.viewStepOneChecked).visibility = View.INVISIBLE
        findViewById<View>(R.id.viewStepTwoChecked).visibility = View.VISIBLE
        returnLoginTimer.start()
        findViewById<Button>(R.id.btnReturnLogin).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                startActivity(Intent(context, LoginActivity::class.java))
                finish()
            }

        })
    }

    /**
     * Keeps the number for the call dialog and shows it in tvFwrx.
     */
    override fun showServiceHotline(fwrx: String) {
        this.fwrx = fwrx
        findViewById<TextView>(R.id.tvFwrx).text = fwrx
    }

    /**
     * Cancels the return timer here, so it no longer updates the button or calls finish after the
     * base receiver teardown.
     */
    override fun unregisterLoginReceiver() {
        super.unregisterLoginReceiver()
        returnLoginTimer.cancel()
    }
}
