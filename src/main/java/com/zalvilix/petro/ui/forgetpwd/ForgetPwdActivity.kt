/*
 * Collects a phone number to start a password reset and sends the user to one of two follow-up
 * screens. A text watcher keeps the send button enabled only while the phone field has text. The
 * send click validates the number before handing it to ChangePwdByPhoneActivity. The "phone can't
 * be used" link opens the face-recognition flow instead. Both routes finish this screen, so back
 * navigation does not return here.
 */
package com.zalvilix.petro.ui.forgetpwd

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.zalvilix.petrohpl.R.id.*
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.ui.changepwd.ChangePwdByPhoneActivity
import com.zalvilix.petro.utils.FormatUtils
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R

class ForgetPwdActivity : BaseTitleActivity<BasePresenter<*>>(), PasswordResetView {
    /**
     * createPresenter delegates to newPresenter, which binds a PasswordResetPresenter to this activity
     * as its view.
     */
    override fun createPresenter(): BasePresenter<*> = newPresenter()

    override fun getTitleText() = "忘记密码"

    override fun getLayoutId(): Int = R.layout.activity_forget_pwd

    override fun initView2() {
        findViewById<EditText>(etPhone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Re-reads the field instead of using s. Clearing the last digit leaves an empty
                // string and disables the button.
                findViewById<Button>(btnSendVerifyCode).isEnabled = findViewById<EditText>(etPhone).text.toString().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<Button>(btnSendVerifyCode).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val phone = findViewById<EditText>(etPhone).text.toString()
                // The empty check runs before format validation, so each case gets its own toast,
                // and only a number passing both reaches the next screen.
                if (phone.isEmpty()) {
                    this@ForgetPwdActivity.showToast("请输入手机号")
                    return
                }

                if (!FormatUtils.validatePhone(phone)) {
                    this@ForgetPwdActivity.showToast("手机号格式错误!")
                    return
                }

                // The flag and the validated phone number are handed to the launcher, and this
                // screen is finished right after.
                ChangePwdByPhoneActivity.launcher.launch(this@ForgetPwdActivity.activity, true, phone)
                this@ForgetPwdActivity.finish()
            }
        })
        findViewById<TextView>(tvPhoneCantUse).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Takes the user to the face flow and finishes this screen, so back navigation
                // does not return to phone entry.
                startActivity(Intent(this@ForgetPwdActivity.context, ForgetPwdByFaceActivity::class.java))
                this@ForgetPwdActivity.finish()
            }
        })
    }

    override fun initData() {}

    protected fun newPresenter() = PasswordResetPresenter(this)
}
