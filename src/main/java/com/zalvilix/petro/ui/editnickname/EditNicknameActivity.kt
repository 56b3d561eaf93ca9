/*
 * Lets the user edit a nickname and save it, while the rest of the profile is passed through
 * unchanged. The launcher passes the head photo, sex, status and current nickname as extras.
 * initData fills the text field and copies the other three values onto the presenter, which the
 * save button then calls. On success the activity returns RESULT_OK to its caller and closes.
 */
package com.zalvilix.petro.ui.editnickname

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.activity_edit_nickname.*

class EditNicknameActivity : BaseActivity<BasePresenter<*>>(), EditNicknameView {
    companion object Launcher {
        /**
         * Uses startActivityForResult, so the caller gets RESULT_OK with this requestCode in
         * onActivityResult, but only after a successful save.
         */
        fun start(oldActivity: Activity, headPhoto: String, sex: String, status: String, nickName: String, requestCode: Int) {
            val intent = Intent(oldActivity, EditNicknameActivity::class.java)
            intent.putExtra("headPhoto", headPhoto)
            intent.putExtra("sex", sex)
            intent.putExtra("status", status)
            intent.putExtra("nickName", nickName)
            oldActivity.startActivityForResult(intent, requestCode)
        }

    }

    override fun createPresenter(): EditNicknamePresenter = EditNicknamePresenter(this)

    override fun initView() {
        ImmersionBar.with(this).apply {
            transparentStatusBar()
            navigationBarColor(R.color.white)
            navigationBarDarkIcon(true)
        }.init()
        // Finishing without saving sets no result, so the caller sees the default cancelled
        // result.
        findViewById<View>(R.id.viewQuit).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                finish()
            }
        })
        findViewById<View>(R.id.tvSave).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                (presenter as EditNicknamePresenter).saveNickname()
            }
        })
    }

    override fun initData() {
        // Missing extras become empty strings, so the presenter never holds null. These values
        // must be set before a save, because the presenter sends them back in the update request.
        etNickname.setText(Editable.Factory.getInstance().newEditable(intent.getStringExtra("nickName") ?: ""))
        (presenter as EditNicknamePresenter).headPhoto = intent.getStringExtra("headPhoto") ?: ""
        (presenter as EditNicknamePresenter).sex = intent.getStringExtra("sex") ?: ""
        (presenter as EditNicknamePresenter).status = intent.getStringExtra("status") ?: ""
    }

    override fun getNickname(): String {
        return etNickname.text.toString()
    }

    // Called by the presenter only when the server reply is OK. The local user row has already
    // been updated by then.
    override fun onSaveSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    // Nothing is done here. The screen stays open with the typed text, and the presenter has
    // already shown a toast and hidden the loading indicator.
    override fun onSaveFailed() {

    }

    override fun getLayoutId() = R.layout.activity_edit_nickname

}
