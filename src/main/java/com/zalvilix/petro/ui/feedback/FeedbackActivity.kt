/*
 * Lets the user send either general feedback or an appeal against a penalty record on one screen.
 * The launcher marks an appeal through intent extras; initView2 copies them into the presenter and
 * switches the title, hint and button text. A text watcher enables sending only for non-empty
 * text, and the click goes to submitAppeal or submitFeedback depending on the presenter's flag.
 * After a successful feedback, showSuccess swaps the form for a success panel and a three-second
 * countdown closes the page. closePage finishes the screen directly after an accepted appeal.
 */
package com.zalvilix.petro.ui.feedback

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R

/**
 *    <p>意见反馈页面
 */
class FeedbackActivity : BaseTitleActivity<BasePresenter<*>>(), FeedbackView {

    companion object launcher {

        /**
         * Only this entry point sets the appeal extras; an intent without them leaves the
         * presenter in feedback mode.
         */
        fun launch(oldActivity: Activity, illegalRecordId: String) {
            val intent = Intent(oldActivity, FeedbackActivity::class.java)
            intent.putExtra("appeal", true)
            intent.putExtra("illegalRecordId", illegalRecordId)
            oldActivity.startActivity(intent)
        }
    }

    /**
     * Ticks about once a second and shows whole seconds left, so 2999 ms remaining shows "返回(2)";
     * when the countdown ends it closes the page.
     */
    private val returnTimer = object : CountDownTimer(3000, 1000) {
        override fun onFinish() {
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<Button>(R.id.btnReturnLogin).text = "返回(${millisUntilFinished / 1000})"
        }
    }

    override fun createPresenter(): BasePresenter<*> = FeedbackPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun getTitleText(): String = "意见反馈"

    override fun initData() {}

    override fun initView2() {
        // The form lives in a ViewStub, so it must be inflated before etContent and the send
        // button can be found.
        findViewById<ViewStub>(R.id.viewStubFeedback).inflate()
        if (intent.hasExtra("appeal")) {
            (presenter as FeedbackPresenter).appeal = intent.getBooleanExtra("appeal", false)
            if ((presenter as FeedbackPresenter).appeal) {
                (presenter as FeedbackPresenter).illegalRecordId = intent.getStringExtra("illegalRecordId") ?: ""
                setTitle2("申诉")
                findViewById<EditText>(R.id.etContent).hint = "请输入申诉内容"
                findViewById<Button>(R.id.btnSendFeedback).text = "提交"
            }
        }
        findViewById<EditText>(R.id.etContent).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val string = s.toString()
                findViewById<Button>(R.id.btnSendFeedback).isEnabled = string.isNotEmpty()
                // The counter shows the current length against 200; this watcher does not cut
                // longer input.
                findViewById<TextView>(R.id.tvCurrentTextNumber).text = "${s.length}/200"
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<Button>(R.id.btnSendFeedback).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if ((presenter as FeedbackPresenter).appeal) {
                    (presenter as FeedbackPresenter).submitAppeal()
                } else {
                    (presenter as FeedbackPresenter).submitFeedback()
                }
            }
        })
    }

    override fun getFeedbackContent(): String = findViewById<EditText>(R.id.etContent).text.toString()

    override fun showSuccess() {
        findViewById<ConstraintLayout>(R.id.clFeedback).visibility = View.GONE
        // A ViewStub can be inflated only once, so a second call to showSuccess would throw
        // IllegalStateException.
        findViewById<ViewStub>(R.id.viewStubFeedbackSuccess).inflate()
        findViewById<TextView>(R.id.tvTagChangeSuccess).text = "反馈成功"
        findViewById<TextView>(R.id.tvChangeSuccessHint).gravity = Gravity.CENTER_HORIZONTAL
        findViewById<TextView>(R.id.tvChangeSuccessHint).text = "感谢您的关注与支持，我们会认真处理您的反馈\n尽快修复和完善相关功能"
        findViewById<Button>(R.id.btnReturnLogin).text = "返回"
        findViewById<Button>(R.id.btnReturnLogin).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                finish()
            }
        })
        returnTimer.start()
    }

    override fun closePage() {
        finish()
    }

    override fun unregisterLoginReceiver() {
        super.unregisterLoginReceiver()
        // Cancelling here stops the countdown from calling finish after this teardown hook has
        // run.
        returnTimer.cancel()
    }
}
