/*
 * Gives MVP screens a shared lifecycle. onCreate runs initBeforeContentView, inflates getLayoutId,
 * creates the presenter, pushes the activity onto ActivityManagerUtil's stack and calls initView.
 * It then registers the login-state receiver if asked, and finally calls initData. onDestroy
 * undoes the receiver, the presenter binding and the stack entry. Subclasses set the protected
 * flags to turn on double-back exit or login broadcasts. showNetworkErrorView swaps part of the
 * layout for an error screen while offline and swaps it back on retry.
 */
package com.zalvilix.petro.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.utils.ActivityManagerUtil;
import com.zalvilix.petro.utils.DialogUtils;
import com.zalvilix.petro.utils.LogUtils;
import com.zalvilix.petro.utils.NetworkUtils;
import com.zalvilix.petro.utils.NoDoubleClickListener;
import com.zalvilix.petro.utils.ToastUtil;
import com.zalvilix.petrohpl.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    /**
     * Taken from the runtime class, so each subclass logs under its own name.
     */
    protected final String tag = getClass().getSimpleName();
    protected Context context;

    protected Activity activity;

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
     * 判断网络异常界面是否显示
     */
    protected boolean networkErrorShown = false;
    /**
     * 登陆状态监听广播
     */
    protected BroadcastReceiver loginStateReceiver = new BroadcastReceiver() {
        // Ignores the intent's contents and re-reads the login state from UserDbModel, so every
        // broadcast on the action reports the current state.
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

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 获取布局id
     *
     * @return layout id
     */
    protected abstract int getLayoutId();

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
        // The presenter is created after the layout and before initView, so both initView and
        // initData can use views and the presenter.
        presenter = createPresenter();
        ActivityManagerUtil.getInstance().pushActivity(this);
        initView();
        // The flag is read after initView, so a subclass may set it in a field initializer or
        // inside initView.
        if (registerLoginReceiver) {
            IntentFilter intentFilter = new IntentFilter("action_login_state");
            registerReceiver(loginStateReceiver, intentFilter);
            receiverRegistered = true;
        }
        initData();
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
        // The first press compares against 0 and always toasts. Example: presses at t and t+1500
        // ms give 1500 ≤ 2000, so the app quits; presses at t and t+2500 ms toast again and
        // restart the window.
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
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag guards this call.
        if (receiverRegistered) {
            unregisterReceiver(loginStateReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * 子类可重写此方法，在网络恢复后触发回调
     */
    protected void onNetworkRestored() {
    }

    /**
     * 支持多个-view的 异常显示
     *
     * @param ids view的ids
     */
    protected void showNetworkErrorView(int... ids) {
        // Does nothing while connected. When offline it replaces the first non-null view among ids
        // with the error layout. networkErrorShown keeps a second call from inflating another
        // error view while one is up.
        if (!NetworkUtils.isConnected(this)) {
            if (networkErrorShown) {
                return;
            }
            List<View> views = new ArrayList<>();
            for (int id : ids) {
                // findViewById returns null for ids not in the layout; those entries stay in the
                // list and are skipped when swapping.
                views.add(findViewById(id));
            }
            View view = View.inflate(this, R.layout.layout_network_error, null);
            view.findViewById(R.id.btnRefreshNetworkState).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (!NetworkUtils.isConnected(BaseActivity.this)) {
                        showToast("没有获取到网络，请重试...");
                    } else {
                        // Retry swaps the error view back for the same first non-null view
                        // captured in views, then fires onNetworkRestored.
                        restoreContentView(views, view);
                    }
                }
            });
            view.findViewById(R.id.viewNetworkErrorQuit).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Closes only this screen.
                    finish();
                }
            });
            replaceWithErrorView(views, view);
        }
    }

    private void restoreContentView(List<View> views, View errorView) {
        for (View view : views) {
            // Picks the same first non-null view that replaceWithErrorView removed, and calls
            // onNetworkRestored once.
            if (view != null) {
                networkErrorShown = false;
                replaceView(errorView, view);
                onNetworkRestored();
                break;
            }
        }
    }

    private void replaceWithErrorView(List<View> views, View errorView) {
        for (View view : views) {
            // If every id resolved to null, nothing is swapped and networkErrorShown stays false.
            if (view != null) {
                networkErrorShown = true;
                replaceView(view, errorView);
                break;
            }
        }
    }

    protected void replaceView(View oldView, View newView) {
        // The index is read before removal, so the new view takes the old view's slot and
        // LayoutParams in the same parent and the layout around it doesn't shift. oldView must
        // have a ViewGroup parent.
        int index = ((ViewGroup) oldView.getParent()).indexOfChild(oldView);
        ViewGroup.LayoutParams newParams = oldView.getLayoutParams();
        ViewGroup preView = (ViewGroup) oldView.getParent();
        preView.removeView(oldView);
        preView.addView(newView, index, newParams);
    }
}
