/*
 * Builds and owns the page frame shared by activities and framework fragments. createView inflates
 * frm_base, puts a navigation bar at the top of its root LinearLayout and a StatusLayout at its
 * end, and keeps the baseContent FrameLayout into which setContent adds the page body. Activity
 * pages take their arguments from the launching intent extras and install the frame as their
 * content view. Fragment pages read the fragment arguments and return the frame for the fragment
 * to attach. createView must run before setContent, findViewById or the nav bar and status
 * accessors, which otherwise see null.
 */
package com.quick.core.baseapp.baseactivity.status;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.core.res.R;
import com.quick.core.ui.control.NavBar;
import com.quick.core.ui.control.PageHost;
import com.quick.core.ui.page.StatusView;

/**
 * UI视图层接口实现类。 包含－导航栏(NavBar )，视图根布局
 */
public class BaseView implements PageHost {
    private Activity activity;
    private Fragment supportFragment;
    private android.app.Fragment fragment;
    //内整视图显示区域。
    private View contentView;
    private FrameLayout contentContainer;
    //导航视图
    private NavBar navBar;
    private ProgressDialog loadingDialog;
    private Unbinder unbinder;
    private StatusView bottomView;
    private Bundle arguments;
    private LinearLayout rootLayout; //导航栏、状态栏等所有视图至于改布局
    private NavBar.Listener listener;

    @Override
    public View getBaseContent() {
        return getContentContainer();
    }

    public BaseView(Activity context, NavBar.Listener listener) {
        this.activity = context;
        this.listener = listener;
        // Intent extras supply pageTitle and pageStyle here, and may be null when the intent
        // carries none.
        arguments = context.getIntent().getExtras();
        applyOrientation();
    }

    /**
     * Fragment pages skip applyOrientation, so the hosting activity keeps its own orientation.
     */
    public BaseView(android.app.Fragment context, NavBar.Listener listener) {
        this.fragment = context;
        this.activity = context.getActivity();
        this.listener = listener;
        arguments = context.getArguments();
    }

    /**
     * 设置横竖屏。
     */
    public void applyOrientation() {
        int orientation = getActivity().getIntent().getIntExtra("orientation",
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Only values from -1 to 14 are applied, the span of the ActivityInfo SCREEN_ORIENTATION
        // constants from UNSPECIFIED to LOCKED. A missing extra means portrait (1), and anything
        // outside the range leaves the current orientation unchanged.
        if (orientation > -2 && orientation < 15) {
            getActivity().setRequestedOrientation(orientation);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent so the same frame can become an activity content view or be
        // returned to a fragment; findViewById below searches this view, so it must be assigned
        // first.
        contentView = inflater.inflate(R.layout.frm_base, null);
        // The root layout must be found before initNavBar and initBottomView add their views to
        // it.
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        //导航栏初始化。
        initNavBar();
        //中间容器布局。
        contentContainer = (FrameLayout) findViewById(R.id.baseContent);
        // In fragment mode the caller attaches the returned view instead.
        if (!(isFragmentMode())) {
            //设置页面内容
            activity.setContentView(contentView);
        }

        //设置标题。
        if (arguments != null) {
            // Runs after initNavBar so the bar exists; setTitle ignores a missing or empty title.
            String title = arguments.getString("pageTitle");
            setTitle(title);
        }

        // Added without an index, so the status view becomes the last child of the root layout.
        initBottomView();
        return contentView;
    }

    @Override
    public void hideLoading() {
        //关闭自定义加载效果
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String title) {
        // No toast once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        com.quick.core.ui.widget.ToastUtil.showToast(getActivity(), title);
    }

    @Override
    public void setContent(int layoutId) {
        // Inflating with a null parent drops the layout_* attributes of the layout's root, so the
        // container's defaults apply.
        View child = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        setContent(child);

    }

    @Override
    public void setContent(View child) {
        getContentContainer().addView(child);
        // Fragment pages bind the fragment's fields to views inside the child and keep the
        // Unbinder for onDestroy. Activity pages bind against the activity window, whose content
        // is this frame, and drop the Unbinder. Each call binds again.
        if (isFragmentMode()) {
            unbinder = ButterKnife.bind(getFragment(), child);
        } else {
            ButterKnife.bind(activity);
        }
    }

    @Override
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title) && navBar != null) {
            navBar.setTitle(title);
        }
    }

    @Override
    public Context getContext() {
        return (Context) activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Object getFragment() {
        // Prefers the framework fragment, otherwise returns supportFragment, which is null for
        // activity pages.
        if (fragment == null) {
            return supportFragment;
        }
        return fragment;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public FrameLayout getContentContainer() {
        return contentContainer;
    }

    @Override
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public NavBar getNavBar() {
        return navBar;
    }

    @Override
    public StatusView getStatusView() {
        return bottomView;
    }

    public boolean isFragmentMode() {
        return fragment != null || supportFragment != null;
    }

    /**
     * 构造页面导航栏。
     */
    private void initNavBar() {
        // Style defaults to 1, and only style 1 builds a bar. Any other pageStyle leaves navBar
        // null, so nothing is added and setTitle and getNavBar have nothing to act on.
        int style = 1;
        if (null != arguments)
            style = arguments.getInt("pageStyle", 1);
        if (style == 1) {
            navBar = new NavBarController(getContext(), listener);
        }
        if (navBar != null) {
            rootLayout.addView(navBar.getView(), 0);
        }
    }

    private void initBottomView() {
        // StatusLayout receives this BaseView as its host.
        this.bottomView = new StatusLayout(this);
        rootLayout.addView(bottomView.getRootView());
    }
}
