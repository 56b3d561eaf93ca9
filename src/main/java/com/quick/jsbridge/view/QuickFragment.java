/*
 * Fragment that builds a bridged web view in onCreateView, makes it the content of the page frame,
 * and hands it with the bean to a PageController, which loads the first page. Resume, pause and
 * activity results go on to that controller once it exists. The web view is destroyed before the
 * fragment itself.
 */
package com.quick.jsbridge.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quick.core.baseapp.baseactivity.FrmBaseFragment;
import com.quick.core.ui.control.PageHost;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.filechooser.PageController;
import com.quick.jsbridge.view.webview.QuickWebView;

/**
 * Shows the web page of a QuickBean in a bridged QuickWebView. The page frame has no nav bar of its
 * own: the hosting activity's bar is the page's bar. Lifecycle and activity results are passed to
 * the page controller.
 */
public class QuickFragment extends FrmBaseFragment implements JsBridgeView {

    private QuickWebView webView;
    private PageController pageController;

    /** A fragment for the bean, which goes into the arguments. */
    public static QuickFragment newInstance(QuickBean bean) {
        QuickFragment fragment = new QuickFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        args.putInt("pageStyle", 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // A missing arguments bundle gives a null bean, which is still passed on to the
        // controller.
        QuickBean bean = getArguments() == null ? null : (QuickBean) getArguments().getSerializable("bean");
        webView = new QuickWebView(getActivity());
        // apiService comes from the base fragment and is the page frame that getPageControl
        // returns; the web view becomes its content.
        apiService.setContent(webView);
        // The controller gets this fragment as its JsBridgeView, so activity results it starts
        // come back to onActivityResult below.
        pageController = new PageController(this, bean, webView);
        pageController.loadInitialPage();
        return root;
    }

    @Override
    public PageHost getPageControl() {
        return apiService;
    }

    public PageController getPageController() {
        return pageController;
    }

    public QuickWebView getWebView() {
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // pageController stays null until onCreateView has run, so lifecycle calls made before the
        // view exists are skipped.
        if (pageController != null) {
            pageController.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageController != null) {
            pageController.onPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pageController != null) {
            pageController.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy, which frees its page; it is null if no
        // view was ever created.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
