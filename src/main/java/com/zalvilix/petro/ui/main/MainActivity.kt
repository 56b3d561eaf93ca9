/*
 * Runs the app's main screen: five bottom tabs over one container, with one fragment per tab, plus
 * background location upload, an update prompt and forced sign-out on account events. Tab clicks
 * and login changes go to presenter.setSelectedTab, which keeps the selected index. The presenter
 * calls back through MainView, where setTabUnchecked restyles the old tab and setTabChecked
 * restyles the new one and shows its fragment. initView registers the token broadcast receiver,
 * the JMessage event receiver, the location client and the version check. unregisterLoginReceiver
 * releases all four, so it must not run before initView.
 */
package com.zalvilix.petro.ui.main

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.event.LoginStateChangeEvent
import cn.jpush.im.android.api.event.NotificationClickEvent

import com.allenliu.versionchecklib.callback.APKDownloadListener
import com.allenliu.versionchecklib.callback.OnCancelListener
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.base.LayoutDialog
import com.zalvilix.petro.dbmodel.UserDbModel
import com.zalvilix.petro.fragadvisory.AdvisoryFragment
import com.zalvilix.petro.fragmain.MainFragment
import com.zalvilix.petro.fragmine.MineFragment
import com.zalvilix.petro.fragmsg.MsgFragment
import com.zalvilix.petro.fragservice.ServiceFragment
import com.zalvilix.petro.repmodels.FindLastVersionResponseModel
import com.zalvilix.petro.ui.chat.ChatActivity
import com.zalvilix.petro.utils.ActivityManagerUtil
import com.zalvilix.petro.utils.AppUtils
import com.zalvilix.petro.utils.LogUtils
import com.zalvilix.petro.widget.dialog.MessageDialogBuilder
import com.zalvilix.petrohpl.R

import java.io.File

class MainActivity : BaseActivity<MainPresenter>(), View.OnClickListener, MainView {

    /**
     * Each tab fragment is created on its first selection in setTabChecked and kept afterwards, so
     * a tab's state survives switching away from it. currentFragment is the one now visible.
     */
    private var mainFragment: MainFragment? = null
    private var serviceFragment: ServiceFragment? = null
    private var advisoryFragment: AdvisoryFragment? = null
    private var msgFragment: MsgFragment? = null
    private var mineFragment: MineFragment? = null
    private var currentFragment: Fragment? = null
    /**
     * Assigned in initLocation during initView and stopped in unregisterLoginReceiver, which
     * therefore needs initView to have run first.
     */
    private lateinit var mLocationClient: LocationClient

    override fun initView() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init()

        exitOnDoubleBack = true
        findViewById<View>(R.id.viewMenu1).setOnClickListener(this)
        findViewById<View>(R.id.viewMenu2).setOnClickListener(this)
        findViewById<View>(R.id.viewMenu3).setOnClickListener(this)
        // The workbench icon and viewMenu3 both lead to openWorkbench, so either of them opens tab
        // 2.
        findViewById<ImageView>(R.id.ivWorkbench).setOnClickListener(this)
        findViewById<View>(R.id.viewMenu4).setOnClickListener(this)
        findViewById<View>(R.id.viewMenu5).setOnClickListener(this)

        presenter.updateJPushAlias()
        registerLoginReceiver = true
        // JMessage delivers its events to the public onEvent overloads below, picked by event
        // type. unregisterLoginReceiver undoes this registration.
        JMessageClient.registerEventReceiver(this, 80)
        initLocation()

        presenter.checkAppVersion()
        // Brings the IM login in line with the stored login state at startup. onLoginStateChanged
        // keeps it in line afterwards.
        presenter.switchJMessageLogin(UserDbModel.isLogin())

        //监听token无效广播
        val inFilter = IntentFilter()
        // This action string must match the one tested in mTokenStateReceiver.onReceive, or the
        // broadcast is received but ignored.
        inFilter.addAction("action_token_invalid")
        LocalBroadcastManager.getInstance(context).registerReceiver(mTokenStateReceiver, inFilter)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Runs each time the window regains focus, not only on the first display.
            showNetworkErrorView(R.id.clParent)
        }
    }

    override fun initData() {
        // A logged-in user starts on the workbench (2) and anyone else on home (0). Only those two
        // tabs can be the default, so the branches below handle just them.
        val defaultTab: Int = if (UserDbModel.isLogin()) 2 else 0
        presenter.setSelectedTab(defaultTab)
        if (presenter.selectedTab == 0) {
            findViewById<TextView>(R.id.tvPageMenu1).setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
            findViewById<ImageView>(R.id.ivPageMenu1).setImageResource(R.drawable.ic_main_menu_checked1_v2)
        } else if (presenter.selectedTab == 2) {
            findViewById<TextView>(R.id.tvWorkbench).setTextColor(ContextCompat.getColor(context, R.color.login_title_checked))
            findViewById<ImageView>(R.id.ivWorkbench).setImageResource(R.drawable.ic_workbench_checked)
        }
    }

    private fun initLocation() {
        mLocationClient = LocationClient(applicationContext)
        mLocationClient.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                // A null result restarts the client and waits for the next callback, without
                // uploading anything.
                if (location == null) {
                    mLocationClient.restart()
                    return
                }
                // A fix whose longitude equals Double.MIN_VALUE is dropped without upload.
                if (location.longitude == Double.MIN_VALUE) {
                    return
                }
                //应用位于前台时自动上传位定位
                if (AppUtils.isAppOnForeground(applicationContext)) {
                    presenter.uploadLocation(location.longitude, location.latitude)
                }
            }
        })
        val option = LocationClientOption()
        option.openGps = true // 打开GPS
        option.coorType = "bd09ll" // BD09ll 百度经纬度坐标系
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy) // 设置定位模式：高精度
        option.scanSpan = 10_000 // 多长时间回调一次定位 单位:ms
        option.setIsNeedAddress(true) // 需要地址信息
        option.isNeedAltitude = true // 需要海拔相关数据

        // The options must be applied before start(). requestLocation() then asks for a fix right
        // away instead of waiting for the first scan interval.
        mLocationClient.setLocOption(option)
        mLocationClient.start()
        mLocationClient.requestLocation()
    }

    /**
     * After a login change, the IM session and push alias are synced again. A fresh login then
     * jumps to the workbench, through the same login check as a tap.
     */
    override fun onLoginStateChanged(isLogin: Boolean) {
        super.onLoginStateChanged(isLogin)
        presenter.switchJMessageLogin(isLogin)
        presenter.updateJPushAlias()
        if (isLogin) openWorkbench()
    }

    /**
     * Hides the visible fragment and shows the target, adding it to frame_home on first use. For
     * example, going from home to a never-opened mine tab hides home, then adds and shows mine in
     * one commit. Selecting the visible fragment again returns early. commitAllowingStateLoss lets
     * the switch go through even after the state has been saved, instead of throwing.
     */
    private fun switchFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        if (currentFragment != null) {
            if (currentFragment == fragment) {
                return
            }
            transaction.hide(currentFragment!!)
        }
        currentFragment = fragment
        if (fragment.isAdded) {
            transaction.show(fragment).commitAllowingStateLoss()
        } else {
            transaction.add(R.id.frame_home, fragment).show(fragment).commitAllowingStateLoss()
        }
    }

    /**
     * Menu views and tab indices do not share numbers. viewMenu4 selects index 3, which styles
     * ivPageMenu3, and viewMenu5 selects index 4. Tabs 2 and 3 open only when
     * UserDbModel.isLoginWithJump returns true.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.viewMenu1 -> presenter.setSelectedTab(0)
            R.id.viewMenu2 -> presenter.setSelectedTab(1)
            R.id.viewMenu3 -> openWorkbench()
            R.id.viewMenu4 -> if (UserDbModel.isLoginWithJump(context)) {
                presenter.setSelectedTab(3)
            }
            R.id.viewMenu5 -> presenter.setSelectedTab(4)
            R.id.ivWorkbench -> openWorkbench()
        }
    }

    private fun openWorkbench() {
        if (UserDbModel.isLoginWithJump(context)) {
            presenter.setSelectedTab(2)
        }
    }

    /**
     * 打开专家咨询
     */
    fun showAdvisory() {
        // Selects tab 1 with no login check.
        presenter.setSelectedTab(1)
    }

    /**
     * 打开个人中心
     */
    fun showMine() {
        // Selects tab 4 with no login check.
        presenter.setSelectedTab(4)
    }

    /**
     * Hands the presenter BaseActivity's context.
     */
    override val activityContext: Context get() {
        return context
    }

    /**
     * Only restyles the tab. Hiding its fragment happens in switchFragment when the next tab is
     * checked. Indices outside 0..4 match no branch and change nothing.
     */
    override fun setTabUnchecked(index: Int) {
        when (index) {
            0 -> {
                findViewById<ImageView>(R.id.ivPageMenu1).setImageResource(R.drawable.ic_main_menu_unchecked1_v2) //首页
                findViewById<TextView>(R.id.tvPageMenu1).setTextColor(ContextCompat.getColor(context, R.color.three_54)) //字体颜色
            }
            1 -> {
                findViewById<ImageView>(R.id.ivPageMenu2).setImageResource(R.drawable.ic_main_menu_unchecked2_v2) //专家
                findViewById<TextView>(R.id.tvPageMenu2).setTextColor(ContextCompat.getColor(context, R.color.three_54)) //字体颜色
            }
            2 -> {
                findViewById<ImageView>(R.id.ivWorkbench).setImageResource(R.drawable.ic_workbench_uncheck) //工作台
                findViewById<TextView>(R.id.tvWorkbench).setTextColor(ContextCompat.getColor(context, R.color.three_54)) //字体颜色
            }
            3 -> {
                findViewById<ImageView>(R.id.ivPageMenu3).setImageResource(R.drawable.ic_main_menu_unchecked3_v3) //消息
                findViewById<TextView>(R.id.tvPageMenu3).setTextColor(ContextCompat.getColor(context, R.color.three_54)) //字体颜色
            }
            4 -> {
                findViewById<ImageView>(R.id.ivPageMenu4).setImageResource(R.drawable.ic_main_menu_unchecked4_v2) //个人中心
                findViewById<TextView>(R.id.tvPageMenu4).setTextColor(ContextCompat.getColor(context, R.color.three_54)) //字体颜色
            }
        }
    }

    /**
     * Restyles the tab as selected, creates its fragment if it has none yet, and shows it. For
     * example, index 3 highlights ivPageMenu3 and switches to msgFragment.
     */
    override fun setTabChecked(index: Int) {
        when (index) {
            0 -> {
                findViewById<ImageView>(R.id.ivPageMenu1).setImageResource(R.drawable.ic_main_menu_checked1_v2) //首页
                findViewById<TextView>(R.id.tvPageMenu1).setTextColor(ContextCompat.getColor(context, R.color.login_title_checked)) //字体颜色
                if (mainFragment == null) {
                    mainFragment = MainFragment()
                }
                switchFragment(mainFragment!!)
            }
            1 -> {
                findViewById<ImageView>(R.id.ivPageMenu2).setImageResource(R.drawable.ic_main_menu_checked2_v2) //专家
                findViewById<TextView>(R.id.tvPageMenu2).setTextColor(ContextCompat.getColor(context, R.color.login_title_checked)) //字体颜色
                if (advisoryFragment == null) {
                    advisoryFragment = AdvisoryFragment()
                }
                switchFragment(advisoryFragment!!)
            }
            2 -> {
                findViewById<ImageView>(R.id.ivWorkbench).setImageResource(R.drawable.ic_workbench_checked) //工作台
                findViewById<TextView>(R.id.tvWorkbench).setTextColor(ContextCompat.getColor(context, R.color.login_title_checked)) //字体颜色
                if (serviceFragment == null) {
                    serviceFragment = ServiceFragment()
                }
                switchFragment(serviceFragment!!)
            }
            3 -> {
                findViewById<ImageView>(R.id.ivPageMenu3).setImageResource(R.drawable.ic_main_menu_checked3_v3) //消息
                findViewById<TextView>(R.id.tvPageMenu3).setTextColor(ContextCompat.getColor(context, R.color.login_title_checked)) //字体颜色
                if (msgFragment == null) {
                    msgFragment = MsgFragment()
                }
                switchFragment(msgFragment!!)
            }
            4 -> {
                findViewById<ImageView>(R.id.ivPageMenu4).setImageResource(R.drawable.ic_main_menu_checked4_v2) //我的
                findViewById<TextView>(R.id.tvPageMenu4).setTextColor(ContextCompat.getColor(context, R.color.login_title_checked)) //字体颜色
                if (mineFragment == null) {
                    mineFragment = MineFragment()
                }
                switchFragment(mineFragment!!)
            }
        }
    }

    override fun setStatusBarDarkFont(isStatusBarDarkFont: Boolean) {
        ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont)
                .init()
    }

    /**
     * The dialog text and download URL come from myResult, not from the request's response, which
     * UpdateDownloadCallback ignores. Request failures and cancels are handled by empty callbacks.
     */
    override fun showUpdate(myResult: FindLastVersionResponseModel.ResultBean) {
        AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl("https://www.baidu.com")
                .request(UpdateDownloadCallback(myResult))
                .a(false)
                .setOnCancelListener(UpdateCancelListener())
                .setCustomVersionDialogListener(UpdateDialogFactory(myResult))
                .setApkDownloadListener(DownloadProgressListener())
                .executeMission(context)
    }

    /**
     * Counterpart of initView: it drops the token receiver, stops location updates, removes the
     * JMessage receiver and cancels pending version tasks.
     */
    override fun unregisterLoginReceiver() {
        super.unregisterLoginReceiver()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mTokenStateReceiver)
        mLocationClient.stop() //停止定位服务
        JMessageClient.unRegisterEventReceiver(this)
        AllenVersionChecker.getInstance().cancelAllMission()
    }

    /**
     * Token失效广播监听
     */
    private val mTokenStateReceiver = object : BroadcastReceiver() {
        // A token-invalid broadcast shows the account-changed dialog, which also clears the local
        // login data. Any other action is ignored.
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "action_token_invalid" -> {
                    showMessageDialog("您的账户信息已变更，请重新登录。")
                }
            }
        }
    }

    companion object {
        /**
         * Nested in the companion, so these listeners hold no reference to the activity and carry
         * only the version result they are given.
         */
        private class UpdateDownloadCallback(private val findLastVersionResponseModel: FindLastVersionResponseModel.ResultBean) : RequestVersionListener {
            override fun onRequestVersionFailure(message: String?) {}

            override fun onRequestVersionSuccess(updateBuilder: DownloadBuilder?, response: String?): UIData {
                // Only an isForce of exactly "1" makes the update forced. The library's
                // force-update callback then quits the whole app.
                if ("1" == findLastVersionResponseModel.isForce) {
                    updateBuilder?.setForceUpdateListener(ForceUpdateListener {
                        ActivityManagerUtil.getInstance().quitApp()
                    })
                }
                val update = UIData.create()
                update.setTitle("发现新版本")
                update.setContent(findLastVersionResponseModel.updateContent)
                update.setDownloadUrl(findLastVersionResponseModel.apkUrl)
                return update
            }
        }

        private class UpdateCancelListener : OnCancelListener {
            override fun onCancel() {}
        }

        private class UpdateDialogFactory(private val findLastVersionResponseModel: FindLastVersionResponseModel.ResultBean) : CustomVersionDialogListener {
            override fun getCustomVersionDialog(context: Context, update: UIData?): Dialog {
                // The cancel button reads "退出应用" for a forced update and "取消" otherwise. A null
                // updateContent shows as empty text.
                val dialog = LayoutDialog(context, R.style.BaseDialog, R.layout.dialog_new_app_version)
                dialog.findViewById<TextView>(R.id.tv_msg).text = findLastVersionResponseModel.updateContent ?: ""
                dialog.findViewById<Button>(R.id.versionchecklib_version_dialog_cancel).text = if ("1" == findLastVersionResponseModel.isForce) "退出应用" else "取消"
                return dialog
            }
        }

        /**
         * Download progress, failure and success are only logged. Nothing on screen reacts to
         * them.
         */
        private class DownloadProgressListener : APKDownloadListener {
            override fun onDownloading(progress: Int) {
                LogUtils.d("版本更新", "==onDownloading==$progress")
            }

            override fun onDownloadFail() {
                LogUtils.d("版本更新", "==onDownloadFail==")
            }

            override fun onDownloadSuccess(file: File?) {
                LogUtils.d("版本更新", "==onDownloadSuccess==")
            }
        }
    }

    /**
     * 监听登录状态变化事件
     * 收到 用户登出事件，进到登录界面重新登录
     */
    fun onEvent(event: LoginStateChangeEvent?) {
        // The body is posted to the UI thread because it may show a dialog. A null event or reason
        // becomes "", which matches no case. Only user_logout shows the dialog, and only while a
        // login is stored.
        runOnUiThread {
            val reason = event?.reason
            val reasonStr = reason?.name ?: ""
            when (reasonStr) {
                "user_logout" -> {
                    //用户在别处登录,提示用户重新登录
                    if (UserDbModel.isLogin()) {
                        showMessageDialog()
                    }
                }
            }
        }
    }

    /**
     * 显示对话框
     * @param message 提示消息
     **/
    private fun showMessageDialog(message: String = "您的账号已在其他设备登录,请重新登录") {
        // The dialog is built on the activity returned by lastActivity rather than on this one.
        // Local data is cleared right after show(), before the user taps, and the confirm button
        // then signs out.
        val builder = MessageDialogBuilder(ActivityManagerUtil.getInstance().lastActivity)
        builder.setMessage(message)
        builder.setTitle("温馨提示")
        builder.setPositiveButton("确定") { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            ActivityManagerUtil.getInstance().signOut(context, true)
        }
        builder.create().show()

        //弹出提示框之后，清空本地登录用户缓存数据
        ActivityManagerUtil.getInstance().clearLocalData(context)
    }

    /**
     * 处理推送事件  点击提示跳转到会话界面
     * @param event 推送事件
     */
    fun onEvent(event: NotificationClickEvent?) {
        // A tapped notification opens a chat with the sender's user name and nickname. A null
        // event is ignored.
        if (event != null) {
            ChatActivity.launcher.start(activity, event.message.fromUser.userName, event.message.fromUser.nickname)
        }
    }

    override fun createPresenter(): MainPresenter {
        // The presenter receives this activity as its MainView.
        return MainPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

}
