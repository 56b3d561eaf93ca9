/*
 * Entry screen for changing the bound phone number. It shows the number stored for the user and
 * sends the user to either the phone-based or the face-based change flow. It also opens a hotline
 * dialog. HotlinePresenter is created lazily, given to the base class as this screen's presenter
 * and asked for the hotline on every resume. It answers through showHotline, which stores the
 * number for the dialog and displays it.
 */
package com.zalvilix.petro.ui.changephone

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.widget.CallPhoneDialog
import com.zalvilix.petrohpl.R

/**
 *  更改手机号主页面
 */
class ChangePhoneActivity : BaseTitleActivity<BasePresenter<*>>(), HotlineView {

    private val hotlinePresenter: HotlinePresenter by lazy { HotlinePresenter(this) }

    /**
     * Empty until showHotline runs, so tapping the hotline before the presenter answers opens the
     * dialog with no number.
     */
    private var hotline: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_change_phone
    }

    override fun getTitleText(): String {
        return "修改手机号"
    }

    override fun createPresenter(): BasePresenter<*> {
        return hotlinePresenter
    }

    override fun initView2() {
        findViewById<Button>(R.id.btnSendCode).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                startActivity(Intent(context, ChangePhoneByPhoneActivity::class.java))
                // finish() removes this chooser from the back stack, so backing out of the chosen
                // flow does not return here.
                finish()
            }
        })

        findViewById<TextView>(R.id.tvPhoneCantUse).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                startActivity(Intent(context, ChangePhoneByFaceActivity::class.java))
                finish()
            }
        })

        findViewById<TextView>(R.id.tvFwrx).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                CallPhoneDialog(context).run {
                    setActivity(activity)
                    setPhone(hotline)
                    showDialog()
                }
            }
        })
    }

    override fun initData() {
        findViewById<TextView>(R.id.tvAlreadyBindPhone).text = "已绑定手机号：" + UserDbModel.getUserPhone()
    }

    override fun onResume() {
        super.onResume()
        // Requested again each time the screen returns to the foreground, not only on first start.
        hotlinePresenter.loadHotline()
    }

    override fun showHotline(hotline: String) {
        this.hotline = hotline
        findViewById<TextView>(R.id.tvFwrx).setText(hotline)
    }
}
