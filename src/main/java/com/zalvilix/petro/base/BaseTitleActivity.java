/*
 * Gives activities the same MVP lifecycle as BaseActivity, plus a shared title bar. After the
 * layout is set, onCreate fills tvTitle with getTitleText, wires viewQuit to onBackClick and
 * applies a transparent status bar with a white navigation bar and dark icons. It then runs
 * initView2, the optional login receiver and initData. The layout from getLayoutId must contain
 * both tvTitle and viewQuit, because onCreate calls methods on them directly.
 */
package com.zalvilix.petro.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.utils.ActivityManagerUtil;
import com.zalvilix.petro.utils.DialogUtils;
import com.zalvilix.petro.utils.LogUtils;
import com.zalvilix.petro.utils.NoDoubleClickListener;
import com.zalvilix.petro.utils.ToastUtil;
import com.zalvilix.petrohpl.R;

public abstract class BaseTitleActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    protected final String tag = getClass().getSimpleName();
    protected Context context;

    protected Activity activity;

    /**
     * Looked up in onCreate and reused by setTitle2.
     */
    private TextView titleView;
    /**
     * 是否双击返回键退出 默认不是
     */
    protected boolean exitOnDoubleBack = false;
    /**
     * Window in milliseconds within which a second back press quits the app.
     */
    protected final long quitIntervalMillis = 2 * 1000;
    protected long lastBackPressTime = 0;
    protected P presenter;

    /**
     * 是否注册登录状态监听 默认未注册
     */
    protected boolean registerLoginReceiver = false;

    /**
     * 表示广播是否已注册
     */
    private boolean receiverRegistered = false;

    /**
     * 登陆状态监听广播
     */
    protected BroadcastReceiver loginStateReceiver = new BroadcastReceiver() {
        // Re-reads the login state from UserDbModel instead of reading the intent.
        @Override
        public void onReceive(Context context, Intent broadcast) {
            onLoginStateChanged(UserDbModel.isLogin());
        }
    };

    protected abstract P createPresenter();

    /**
     * 登陆状态变化回调
     */
    protected void onLoginStateChanged(boolean isLoggedIn) {

    }

    protected abstract void initView2();

    protected abstract void initData();

    /**
     * 获取布局id
     *
     * @return layout id
     */
    protected abstract int getLayoutId();

    /**
     * 获取标题
     *
     * @return title
     */
    protected abstract String getTitleText();

    /**
     * Hook that runs before setContentView, for work that must happen before the layout is
     * inflated.
     */
    protected void initBeforeContentView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("页面", "==" + getClass().getName() + "==");
        initBeforeContentView();
        setContentView(getLayoutId());
        context = this;
        activity = this;
        // The presenter exists before the title bar and initView2 run, so both can use it.
        presenter = createPresenter();
        ActivityManagerUtil.getInstance().pushActivity(this);
        titleView = findViewById(R.id.tvTitle);
        titleView.setText(getTitleText());
        findViewById(R.id.viewQuit).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onBackClick();
            }
        });

        // Applied before initView2, after the title views are bound.
        ImmersionBar.with(this)
                .transparentBar()
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .fullScreen(false)
                .init();

        initView2();
        // Read after initView2, so a subclass may set the flag in a field initializer or inside
        // initView2.
        if (registerLoginReceiver) {
            IntentFilter intentFilter = new IntentFilter("action_login_state");
            registerReceiver(loginStateReceiver, intentFilter);
            receiverRegistered = true;
        }
        initData();
    }

    /**
     * The title-bar back button closes only this activity and ignores exitOnDoubleBack; subclasses
     * override it to intercept.
     */
    protected void onBackClick() {
        finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showLoading(String msg) {
        DialogUtils.showCustomProgressDialog(context, msg, false);
    }

    @Override
    public void hideLoading() {
        DialogUtils.dismissCustomProgressDialog();
    }

    /**
     * 退出处理
     */
    @Override
    public void onBackPressed() {
        if (exitOnDoubleBack) {
            quitOnDoubleBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 退出APP
     */
    private void quitOnDoubleBack() {
        // The first press compares against 0 and toasts. Example: presses 1500 ms apart quit the
        // app, while presses 2500 ms apart toast again and restart the window.
        if (System.currentTimeMillis() - lastBackPressTime <= quitIntervalMillis) {
            ActivityManagerUtil.getInstance().quitApp();
        } else {
            showToast("再次点击退出");
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLoginReceiver();
        if (presenter != null) {
            presenter.detachView();
        }
        ActivityManagerUtil.getInstance().popActivity(this);
    }

    protected void unregisterLoginReceiver() {
        // Guards against unregistering a receiver that was never registered, which throws
        // IllegalArgumentException.
        if (receiverRegistered) {
            unregisterReceiver(loginStateReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * 设置title，超过10个字符时截断
     *
     * @param title 标题
     */
    protected void setTitle2(String title) {
        // Does nothing for a null or empty title, or before onCreate has found titleView. Example:
        // a 12-character title shows its first 10 characters plus "..."; a 10-character title
        // shows in full.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            if (title.length() <= 10) {
                titleView.setText(title);
            } else {
                title = title.substring(0, 10);
                titleView.setText(title + "...");
            }
        }
    }
}
