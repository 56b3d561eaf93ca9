/*
 * All setup runs when the lazy view is created: onCreateViewLazy sets the content layout, caches
 * the context, creates the presenter, calls initData, and only then registers the login receiver
 * if needsLoginReceiver is set. onDestroyViewLazy releases the receiver and detaches the
 * presenter. Subclasses give the layout, the presenter and initData.
 */
package com.zalvilix.petro.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.utils.DialogUtils;
import com.zalvilix.petro.utils.LogUtils;
import com.zalvilix.petro.utils.ToastUtil;
import com.shizhefei.fragment.LazyFragment;

/**
 * Lazy-loading counterpart of BaseFragment. It has no initView, and the presenter and receiver are
 * set up in the overridden onCreateViewLazy.
 */
public abstract class MyBaseLazyFragment<P extends BasePresenter> extends LazyFragment implements BaseView {
    protected Context context;
    protected P presenter;

    /**
     * Subclasses set this before the lazy view is created to receive login-state broadcasts.
     */
    protected boolean needsLoginReceiver = false;
    private boolean receiverRegistered = false;
    protected BroadcastReceiver loginStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent broadcast) {
            onLoginStateChanged(UserDbModel.isLogin());
        }
    };

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        LogUtils.d("页面", "==" + getClass().getName() + "==");
        setContentView(getLayoutId());
        context = getContext();
        presenter = createPresenter();
        // initData runs before the receiver is registered, so a login broadcast sent during
        // initData doesn't reach onLoginStateChanged.
        initData();
        if (needsLoginReceiver) {
            IntentFilter intentFilter = new IntentFilter("action_login_state");
            // Falls back to getActivity; if both are null, no receiver is registered and the flag
            // stays false.
            if(getContext() != null) {
                getContext().registerReceiver(loginStateReceiver, intentFilter);
                receiverRegistered = true;
            }else {
                Activity activity = getActivity();
                if(activity != null) {
                    activity.registerReceiver(loginStateReceiver, intentFilter);
                    receiverRegistered = true;
                }
            }
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Skipped when registration never happened, since unregistering an unknown receiver
        // throws.
        if (receiverRegistered) {
            context.unregisterReceiver(loginStateReceiver);
            receiverRegistered = false;
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showLoading(String msg) {
        // Reads getContext() at call time rather than using the cached context field.
        DialogUtils.showCustomProgressDialog(getContext(), msg, false);
    }

    @Override
    public void hideLoading() {
        DialogUtils.dismissCustomProgressDialog();
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void initData();

    /**
     * Hook for subclasses; the default ignores the new state.
     */
    protected void onLoginStateChanged(boolean isLoggedIn) {

    }
}
