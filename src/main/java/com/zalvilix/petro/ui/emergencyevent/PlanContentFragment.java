/*
 * Shows one plan's content in a WebView, loaded by a PlanDetailPresenter that reports back through
 * showPlanContent. initData reads the plan id from the arguments and sets up the WebView. It then
 * hooks pull-to-refresh to loadPlanDetail and starts the first load. No load-more listener is set.
 */
package com.zalvilix.petro.ui.emergencyevent;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalvilix.petro.base.BasePresenter;
import com.zalvilix.petro.base.MyBaseLazyFragment;
import com.zalvilix.petro.utils.HtmlFormat;
import com.zalvilix.petrohpl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * @description : 查看预案
 */
public class PlanContentFragment extends MyBaseLazyFragment implements PlanDetailView {

    private SmartRefreshLayout refreshLayout;
    private WebView webView;

    private ConstraintLayout emptyLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_content;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected PlanDetailPresenter newPresenter() {
        return new PlanDetailPresenter(this);
    }

    /**
     * getArguments() is used without a null check, so the fragment must be created with arguments
     * holding the key from PlanDetailPresenter.Companion.getPlanIdKey().
     */
    @Override
    protected void initData() {
        ((PlanDetailPresenter) presenter).setPlanId(getArguments().getString(PlanDetailPresenter.Companion.getPlanIdKey()));

        webView = (WebView) findViewById(R.id.wv);
        emptyLayout = (ConstraintLayout) findViewById(R.id.layoutEmpty);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((PlanDetailPresenter) presenter).loadPlanDetail();
            }
        });

        // JavaScript and automatic image loading are enabled, and text defaults to utf-8, before
        // the first load is requested.
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.requestFocus();

        ((PlanDetailPresenter) presenter).loadPlanDetail();
    }

    @Override
    public void showPlanContent(String content) {
        // Ends any running refresh immediately (zero delay) whether the content is empty or not.
        refreshLayout.finishRefresh(0);

        // TextUtils.isEmpty treats both null and a zero-length string as empty. Either one shows
        // the empty layout.
        if (TextUtils.isEmpty(content)) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        // The WebView is loaded even for empty content, so an earlier page is always replaced.
        // With a null base URL, relative links in the content have nothing to resolve against.
        webView.loadDataWithBaseURL(null, HtmlFormat.getNewContent(content), "text/html", "utf-8", null);
    }
}
