/*
 * Runs the launch screen. It goes full screen with hidden bars and lets SplashPresenter decide
 * between showing the privacy dialog and going straight to the permission check. The dialog's two
 * buttons either quit the app or hand off to the presenter's permission request. Its text carries
 * two tappable, coloured titles that open the policy pages in MyQuickWebActivity. Permission
 * results come back through EasyPermissions, and both granted and denied outcomes schedule the
 * delayed navigation, which the presenter then carries out through navigateToMain or
 * navigateToGuide followed by finishView.
 */
package com.zalvilix.petro.ui.splash

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.ui.main.MainActivity
import com.zalvilix.petro.ui.myquickweb.MyQuickWebActivity
import com.zalvilix.petro.utils.ActivityManagerUtil
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.ToastUtil
import com.zalvilix.petrohpl.R
import com.quick.jsbridge.bean.QuickBean
import pub.devrel.easypermissions.EasyPermissions

class SplashActivity : BaseActivity<BasePresenter<*>>(), SplashView, EasyPermissions.PermissionCallbacks {
    /**
     * setTheme only affects views inflated after it is called, so it runs before the content view
     * is set.
     */
    override fun initBeforeContentView() {
        super.initBeforeContentView()
        setTheme(R.style.MainTheme)
    }

    override fun createPresenter(): BasePresenter<*> {
        return SplashPresenter(this)
    }

    /**
     * Full screen with both status and navigation bars hidden, applied when init() runs.
     */
    override fun initView() {
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.fullScreen(true)
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR)
        mImmersionBar.init()
    }

    /**
     * The presenter reads the stored first-open flag to choose between the privacy dialog and the
     * permission check.
     */
    override fun initData() {
        (presenter as SplashPresenter).start()
    }

    /**
     * Does not finish the splash; the presenter calls finishView right after choosing a target.
     */
    override fun navigateToMain() {
        startActivity(Intent(context, MainActivity::class.java))
    }

    /**
     * Opens GuideActivity. finishView closes the splash separately.
     */
    override fun navigateToGuide() {
        startActivity(Intent(context, GuideActivity::class.java))
    }

    override fun finishView() {
        finish()
    }

    /**
     * Exposes the base class's context so the presenter can pass it to EasyPermissions.
     */
    override fun getContext(): Context {
        return context
    }

    override fun getActivity(): SplashActivity {
        return this
    }

    /**
     * Declining closes the dialog and quits the app through ActivityManagerUtil; no flag is
     * written here, so the dialog shows again on the next launch.
     */
    private class CancelExitListener(private val dialog: AlertDialog) : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {
            dialog.dismiss()
            ActivityManagerUtil.getInstance().quitApp()
        }
    }

    /**
     * Accepting hands off to the presenter's permission check; the stored flag is only updated
     * later, when the delayed navigation runs.
     */
    private class AgreeClickListener(private val dialog: AlertDialog,
                                     private val activity: SplashActivity) : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {
            dialog.dismiss()
            val splashPresenter = activity.presenter as SplashPresenter
            splashPresenter.requestPermissions()
        }
    }

    /**
     * Built non-cancelable, so back presses and outside taps cannot dismiss it; only the two
     * buttons close it.
     */
    override fun showPrivacyDialog() {
        val builder = AlertDialog.Builder(context, R.style.TransparentDialog)
        val view = View.inflate(context, R.layout.dialog_privacy_policy, null)
        builder.setView(view)
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        val btnCancel = view.findViewById<Button>(R.id.btnCancel)
        val btnAgree = view.findViewById<Button>(R.id.btnAgree)
        val tvContent = view.findViewById<TextView>(R.id.tvContent)
        btnCancel.setOnClickListener(CancelExitListener(dialog))
        btnAgree.setOnClickListener(AgreeClickListener(dialog, this))
        val contentStr = "在使用本软件前，请您务必仔细阅读并透彻理解本《隐私政策》与《服务协议》。如果您同意使用本软件，您的使用行为将被视为对本隐私政策与用户协议全部内容的认可。您可点击文字进入隐私政策与用户协议了解详情。"
        val spannableString = SpannableString(contentStr)
        // A colour of 0 is fully transparent, so tapping a link paints no highlight background.
        tvContent.highlightColor = 0
        // Opens MyQuickWebActivity with a QuickBean holding the page address and title under the
        // "bean" extra.
        val privacyPolicyClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val quickBean = QuickBean()
                quickBean.pageUrl = "https://portal.example/h5/#/Agreement?id=2"
                quickBean.setMyTitle("隐私政策")
                val it = Intent(context, MyQuickWebActivity::class.java)
                it.putExtra("bean", quickBean)
                context.startActivity(it)
            }

            // Keeps the base link paint but drops the underline that ClickableSpan draws by
            // default.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        val userProtocolClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val quickBean = QuickBean()
                quickBean.pageUrl = "https://portal.example/h5/#/Agreement?id=1"
                quickBean.setMyTitle("服务协议")
                val it = Intent(context, MyQuickWebActivity::class.java)
                it.putExtra("bean", quickBean)
                context.startActivity(it)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // Each linked title spans six characters including its brackets
        val startPrivacyPolicy = contentStr.indexOf("《")
        val startUserProtocol = contentStr.lastIndexOf("《")
        spannableString.setSpan(privacyPolicyClickableSpan,
            startPrivacyPolicy,
            startPrivacyPolicy + 6,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(userProtocolClickableSpan,
            startUserProtocol,
            startUserProtocol + 6,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Colours the same two ranges that the clickable spans cover.
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context,
            R.color.login_title_checked)), startPrivacyPolicy, startPrivacyPolicy + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context,
            R.color.login_title_checked)), startUserProtocol, startUserProtocol + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.text = spannableString
    }

    /**
     * Also removes any pending delayed navigation, so the runnable cannot open a screen after this
     * point.
     */
    override fun unregisterLoginReceiver() {
        super.unregisterLoginReceiver()
        val splashPresenter = presenter as SplashPresenter
        splashPresenter.cancelNavigation()
    }


    /**
     * Navigation is still scheduled after a denial, so refusing permissions does not block
     * startup.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        ToastUtil.showToast("权限获取失败!")
        EasyPermissions.somePermissionPermanentlyDenied(this, perms)
        val splashPresenter = presenter as SplashPresenter
        splashPresenter.scheduleNavigation()
    }

    /**
     * Same path as a denial, minus the toast.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        val splashPresenter = presenter as SplashPresenter
        splashPresenter.scheduleNavigation()
    }

    /**
     * Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Layout for the launch screen.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }
}
