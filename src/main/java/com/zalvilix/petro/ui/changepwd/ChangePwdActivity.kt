/*
 * Shows the ways to change the password and the service hotline number. Each verification button
 * opens its own screen and closes this one. Every resume asks the presenter for the hotline again,
 * and its answer arrives through showServiceHotline, which stores the number in fwrx and shows it.
 * Tapping the number opens a call dialog with whatever fwrx holds at that moment.
 */
package com.zalvilix.petro.ui.changepwd

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.widget.CallPhoneDialog
import com.zalvilix.petrohpl.R

/**
 * Description: 修改密码页面
 */
class ChangePwdActivity : BaseTitleActivity<BasePresenter<*>>(), HotlineView {

    /**
     * Holds the last hotline the presenter delivered. It stays empty until showServiceHotline
     * first runs, so a tap before then passes an empty number to the dialog.
     */
    var fwrx = ""
        private set

    override fun initView2() {
        //原密码验证
        findViewById<Button>(R.id.btnWay1).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                startActivity(Intent(context, ChangePwdByPwdActivity::class.java))
                // Finishing here takes this menu off the back stack, so Back from the chosen
                // screen goes past it; the two branches below do the same.
                finish()
            }
        })

        //短信验证
        findViewById<Button>(R.id.btnWay2).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                startActivity(Intent(context, ChangePwdByPhoneActivity::class.java))
                finish()
            }
        })

        //人脸验证
        findViewById<TextView>(R.id.tvPhoneCantUse).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                startActivity(Intent(context, ChangePwdByFaceActivity::class.java))
                finish()
            }
        })

        //语音电话
        findViewById<TextView>(R.id.tvFwrx).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val dialog = CallPhoneDialog(context)
                dialog.setPhone(fwrx)
                dialog.setActivity(activity)
                dialog.showDialog()
            }
        })
    }

    override fun onResume() {
        // The hotline is requested again on every resume, so it refreshes after returning from
        // another screen. The cast below holds because createPresenter returns a
        // ChangePwdPresenter.
        super.onResume()
        (presenter as ChangePwdPresenter).requestServiceHotline()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_pwd
    }

    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    protected fun newPresenter(): ChangePwdPresenter {
        return ChangePwdPresenter(this)
    }

    override fun getTitleText(): String {
        return "修改密码"
    }

    override fun showServiceHotline(fwrx: String) {
        this.fwrx = fwrx
        // Updating both the field and the label keeps the dialog's number in step with the one on
        // screen.
        findViewById<TextView>(R.id.tvFwrx).text = fwrx
    }

    override fun initData() {
    }

}
