/*
 * Runs the settings screen: taps on each row go to one shared click listener, and the message-push
 * switch is saved to a LitePal row and turns JPush on or off. Logout, fetching the protocols and
 * checking the version are passed to SettingPresenter, which reports back through the SettingView
 * methods. A logout ends in signOut. A version check with a newer version ends in
 * showUpdateDialog, which hands the server's version record to AllenVersionChecker and shows a
 * custom dialog. initView2 attaches the listeners, and initData then fills in the cache size, the
 * version label and the switch state, and starts the protocol request.
 */
package com.zalvilix.petro.ui.setting

import android.content.Context
import android.content.DialogInterface
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import cn.jpush.android.ups.JPushUPSManager
import cn.jpush.android.ups.TokenResult
import cn.jpush.android.ups.UPSTurnCallBack
import com.allenliu.versionchecklib.callback.APKDownloadListener
import com.allenliu.versionchecklib.callback.OnCancelListener
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.LayoutDialog
import com.zalvilix.petro.dbmodel.SettingDbModel
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.repmodels.FindLastVersionResponseModel
import com.zalvilix.petro.utils.ActivityManagerUtil
import com.zalvilix.petro.utils.AppUtils
import com.zalvilix.petro.utils.DataCleanManager
import com.zalvilix.petro.utils.LogUtils
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.PageUtils
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.bean.QuickBean
import com.suke.widget.SwitchButton
import org.litepal.LitePal
import java.io.File

/**
 * 设置
 */
class SettingActivity : BaseTitleActivity<BasePresenter<*>>(), UPSTurnCallBack, SettingView {
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun getTitleText(): String {
        return "设置"
    }

    override fun getViewContext(): Context? {
        return context
    }

    /**
     * The click handler and initData cast presenter to SettingPresenter, so any override of
     * createSettingPresenter must still return one for those casts to succeed.
     */
    override fun createPresenter(): BasePresenter<SettingView> {
        return createSettingPresenter()
    }

    protected fun createSettingPresenter(): SettingPresenter {
        return SettingPresenter(this)
    }

    override fun initView2() {
        findViewById<ConstraintLayout>(R.id.clClearCache).setOnClickListener(clickListener)
        findViewById<Button>(R.id.btnQuitLogin).setOnClickListener(clickListener)
        findViewById<ConstraintLayout>(R.id.clRecommend).setOnClickListener(clickListener)
        findViewById<ConstraintLayout>(R.id.clFwxy).setOnClickListener(clickListener)
        findViewById<ConstraintLayout>(R.id.clYszc).setOnClickListener(clickListener)
        findViewById<ConstraintLayout>(R.id.clVersionUpdate).setOnClickListener(clickListener)
        findViewById<SwitchButton>(R.id.sbXxtz).setOnCheckedChangeListener(object :
            SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                // findFirst returns null when no settings row exists yet, so the first toggle
                // creates a new model. save inserts that new row, or updates the row that was
                // found.
                val dbModel = LitePal.findFirst(SettingDbModel::class.java) ?: SettingDbModel()
                dbModel.is_open_message = if (isChecked) "1" else "0"
                dbModel.save()
                // This activity is passed as the UPSTurnCallBack, so JPush delivers the outcome of
                // turning push on or off to onResult.
                if (isChecked) {
                    JPushUPSManager.turnOnPush(context, this@SettingActivity)
                } else {
                    JPushUPSManager.turnOffPush(context, this@SettingActivity)
                }
            }
        })
        findViewById<SwitchButton>(R.id.sbLocation).setOnCheckedChangeListener(object :
            SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {

            }
        })
        // Login state is read only once, when the view is set up, so the logout button keeps this
        // visibility for the life of the screen.
        if (UserDbModel.isLogin()) {
            findViewById<Button>(R.id.btnQuitLogin).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.btnQuitLogin).visibility = View.GONE
        }
    }

    /**
     * Every row shares this one listener and picks its action by view id; clicks arrive through
     * onNoDoubleClick, whose filtering is done in NoDoubleClickListener.
     */
    private val clickListener: NoDoubleClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            when (v?.id) {
                R.id.viewQuit -> {
                    finish()
                }
                R.id.clClearCache -> {
                    // The size is read again after clearing so the label shows what remains; a
                    // null size leaves the label empty.
                    DataCleanManager.clearAllCache(context)
                    showToast("缓存已清除")
                    findViewById<TextView>(R.id.tvCacheSize).text =
                        DataCleanManager.getTotalCacheSize(context) ?: ""
                }
                R.id.clRecommend -> {
                    //推荐应用
                    val builder = AlertDialog.Builder(context, R.style.TransparentDialog);
                    builder.setView(
                        View.inflate(
                            context,
                            R.layout.dialog_recommend_app,
                            null
                        )
                    )
                    builder.setCancelable(true)
                    val dialog: AlertDialog = builder.create()
                    val win: Window? = dialog.window
                    // With the decor padding set to zero and the width set to MATCH_PARENT, the
                    // dialog spans the whole screen width. The attributes are assigned back to the
                    // window so the new width takes effect, and gravity pins the dialog to the
                    // bottom.
                    win?.decorView?.setPadding(0, 0, 0, 0)
                    val params: WindowManager.LayoutParams? = win?.attributes
                    params?.width = WindowManager.LayoutParams.MATCH_PARENT
                    win?.attributes = params
                    win?.setGravity(Gravity.BOTTOM)
                    dialog.show()
                }
                // Asks for confirmation first. The negative button has no action, and only the
                // positive button calls logout on the presenter.
                R.id.btnQuitLogin -> {
                    val builder: AlertDialog =
                        AlertDialog.Builder(context)
                            .setTitle("退出登录").setMessage("确定要退出登录?")
                            .setNegativeButton(
                                "取消",
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(
                                        dialog: DialogInterface?,
                                        which: Int
                                    ) {
                                    }
                                })
                            .setPositiveButton(
                                "确定",
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(
                                        dialog: DialogInterface?,
                                        which: Int
                                    ) {
                                        (presenter as SettingPresenter).logout()
                                    }
                                }).create()
                    builder.show()
                }
                R.id.clFwxy -> {
                    // Both agreement rows open a fixed H5 page through PageUtils.goH5, with the
                    // page title set in the bean.
                    val bean = QuickBean()
                    bean.pageUrl = "https://app.example/h5/#/Agreement?id=1"
                    bean.myTitle = "服务协议"
                    PageUtils.goH5(context, bean)
                }
                R.id.clYszc -> {
                    val bean = QuickBean()
                    bean.pageUrl = "https://app.example/h5/#/Agreement?id=2"
                    bean.myTitle = "隐私政策"
                    PageUtils.goH5(context, bean)
                }
                // The presenter shows a loading message. Its result comes back as either
                // showUpdateDialog or a toast.
                R.id.clVersionUpdate -> {
                    (presenter as SettingPresenter).checkVersion()
                }
            }
        }
    }

    override fun initData() {
        findViewById<TextView>(R.id.tvCacheSize).text =
            DataCleanManager.getTotalCacheSize(context) ?: ""
        // The installed version name is shown with a "V" prefix, for example "V1.2.0".
        findViewById<TextView>(R.id.tvVersionInfo).text = "V" + AppUtils.getAppVersionName();
        // No saved row counts as push switched on. Otherwise the switch is on only when
        // is_open_message is exactly "1", so "0" or null turns it off.
        val dbModel = LitePal.findFirst(SettingDbModel::class.java)
        if (dbModel != null) {
            findViewById<SwitchButton>(R.id.sbXxtz).isChecked = "1" == dbModel.is_open_message
        } else {
            findViewById<SwitchButton>(R.id.sbXxtz).isChecked = true
        }
        (presenter as SettingPresenter).fetchProtocols()
    }

    override fun onResult(tokenResult: TokenResult) {

    }

    /**
     * The presenter calls this after the logout request on both success and error, so the local
     * sign-out and closing the screen do not depend on the server's answer.
     */
    override fun signOut() {
        ActivityManagerUtil.getInstance().signOut(context, false)
        finish()
    }


    /**
     * The checker's own request goes to a fixed address, and the text it returns is ignored. The
     * title, the content and the download URL all come from myResult, the record the presenter
     * already received from findLastVersion.
     */
    override fun showUpdateDialog(myResult: FindLastVersionResponseModel.ResultBean) {
        AllenVersionChecker.getInstance().requestVersion().setRequestUrl("https://www.baidu.com")
            .request(object : RequestVersionListener {
                override fun onRequestVersionSuccess(
                    versionBundle: DownloadBuilder?,
                    result: String?
                ): UIData? {
                    // An isForce value of "1" registers a ForceUpdateListener that quits the whole
                    // app through ActivityManagerUtil.
                    if ("1" == myResult.isForce) {
                        versionBundle?.setForceUpdateListener(ForceUpdateListener { quitApp() })
                    }
                    val builder = UIData.create()
                    builder.setTitle("发现新版本")
                    builder.setContent(myResult.updateContent)
                    builder.setDownloadUrl(myResult.apkUrl)
                    return builder
                }

                private fun quitApp() {
                    ActivityManagerUtil.getInstance().quitApp()
                }

                // If the checker's own request fails, nothing is shown.
                override fun onRequestVersionFailure(result: String?) {

                }
            })
            .a(false)
            .setOnCancelListener(object : OnCancelListener {
                override fun onCancel() {

                }
            })
            .setCustomVersionDialogListener(object : CustomVersionDialogListener {
                // The dialog is built from the app's own layout and shows the server's update
                // notes. A null value shows as empty text.
                override fun getCustomVersionDialog(
                    context: Context,
                    versionBundle: UIData?
                ): Dialog {
                    val dialog = LayoutDialog(context, R.style.BaseDialog, R.layout.dialog_new_app_version)
                    dialog.findViewById<TextView>(R.id.tv_msg).text = myResult.updateContent ?: ""
                    // For a forced update the cancel button is labelled as leaving the app;
                    // otherwise it is a plain cancel.
                    dialog.findViewById<Button>(R.id.versionchecklib_version_dialog_cancel).text = if("1" == myResult.isForce) "退出应用" else "取消"
                    return dialog
                }
            })
            .setApkDownloadListener(object : APKDownloadListener {
                // Download progress, failure and success are only logged under one tag, with no
                // change to the screen.
                override fun onDownloading(progress: Int) {
                    LogUtils.d("版本更新","==onDownloading=="+progress)
                }

                override fun onDownloadFail() {
                    LogUtils.d("版本更新","==onDownloadFail==")
                }

                override fun onDownloadSuccess(file: File?) {
                    LogUtils.d("版本更新","==onDownloadSuccess==")
                }
            })
            .executeMission(context)
    }
}
