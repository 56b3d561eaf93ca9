/*
 * Gives fragments the same MVP lifecycle. onCreateView inflates getLayoutId and creates the
 * presenter. onViewCreated keeps the root view, calls initView, registers the login receiver if
 * needsLoginReceiver is set, and then calls initData. onDestroyView runs onViewDestroyed,
 * unregisters the receiver, detaches the presenter and drops rootView. All setup follows the view,
 * so a fragment whose view is recreated gets a new presenter each time.
 */
package com.zalvilix.petro.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.utils.DialogUtils;
import com.zalvilix.petro.utils.LogUtils;
import com.zalvilix.petro.utils.ToastUtil;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {
    protected Context context;
    protected P presenter;

    /**
     * Subclasses set this before onViewCreated runs to receive login-state broadcasts through
     * onLoginStateChanged.
     */
    protected boolean needsLoginReceiver = false;
    private boolean receiverRegistered = false;
    protected BroadcastReceiver loginStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent broadcast) {
            onLoginStateChanged(UserDbModel.isLogin());
        }
    };

    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d("页面", "==" + getClass().getName() + "==");
        // The host Activity, or null when the fragment isn't attached.
        context = getActivity();
        View view = inflater.inflate(getLayoutId(), container, false);
        presenter = createPresenter();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initView(savedInstanceState);
        if (needsLoginReceiver) {
            IntentFilter intentFilter = new IntentFilter("action_login_state");
            // Falls back to getActivity when context is null; if both are null, no receiver is
            // registered and receiverRegistered stays false.
            if(context != null) {
                context.registerReceiver(loginStateReceiver, intentFilter);
                receiverRegistered = true;
            }else {
                Activity activity = getActivity();
                if(activity != null) {
                    activity.registerReceiver(loginStateReceiver, intentFilter);
                    receiverRegistered = true;
                }
            }
        }
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewDestroyed();
        if (receiverRegistered) {
            context.unregisterReceiver(loginStateReceiver);
            receiverRegistered = false;
        }
        if (presenter != null) {
            presenter.detachView();
        }
        // Cleared so the destroyed view hierarchy isn't held past onDestroyView.
        rootView = null;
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

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract P createPresenter();

    protected abstract void initData();

    /**
     * Called first in onDestroyView, while the receiver is still registered and the presenter
     * still attached.
     */
    protected void onViewDestroyed() {

    }

    protected void onLoginStateChanged(boolean isLoggedIn) {

    }

}
