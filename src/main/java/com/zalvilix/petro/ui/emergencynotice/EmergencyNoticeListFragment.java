/*
 * Shows a paged list of emergency notices with pull-to-refresh, and opens a notice's detail screen
 * when a row is tapped. initData builds a vertical RecyclerView with the adapter and hands the
 * list type from the fragment arguments to the presenter. It then wires refresh to
 * fetchNoticeList(true) and load-more to fetchNoticeList(false). The presenter returns each page
 * through showNoticeList, which passes it to ViewBinder with the refresh layout and an empty-data
 * layout.
 */
package com.zalvilix.petro.ui.emergencynotice;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvilix.petro.base.BasePresenter;
import com.zalvilix.petro.base.MyBaseLazyFragment;
import com.zalvilix.petro.madapter.EmergencyNoticeAdapter;
import com.zalvilix.petro.repmodels.EmergencyNoticeListResponseModel;
import com.zalvilix.petro.ui.basearticle.BaseArticleActivity;
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener;
import com.zalvilix.petro.utils.ViewBinder;
import com.zalvilix.petrohpl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 *  desc：应急通知列表
 */
public class EmergencyNoticeListFragment extends MyBaseLazyFragment implements EmergencyNoticeListView {

    private SmartRefreshLayout refreshLayout;

    private EmergencyNoticeAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected EmergencyNoticeListPresenter newPresenter() {
        return new EmergencyNoticeListPresenter(this);
    }

    @Override
    protected void initData() {

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new EmergencyNoticeAdapter();
        adapter.setOnItemClickListener(new NoDoubleOnItemClickListener() {
            @Override
            public void onNoDoubleItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // The row's bean supplies the content and id, and the title is fixed to "详情" with
                // "2" as the last argument.
                final EmergencyNoticeListResponseModel.ResultBean.ListBean bean = adapter.getItem(i);
                FragmentActivity activity = getActivity();
                // getActivity returns null once the fragment is detached, so a late click is
                // dropped.
                if (activity != null) {
                    BaseArticleActivity.Companion.start(activity, bean.getNoticeContent(), "详情", bean.getId(), "2");
                }
            }
        });
        recyclerView.setAdapter(adapter);

        Bundle bundle = getArguments();
        // Without arguments the presenter keeps its own flag, and a bundle without the key sets an
        // empty flag.
        if (bundle != null) {
            ((EmergencyNoticeListPresenter) presenter).setFlag(bundle.getString("emergency_notice_list_type", ""));
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((EmergencyNoticeListPresenter) presenter).fetchNoticeList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ((EmergencyNoticeListPresenter) presenter).fetchNoticeList(false);
            }
        });
        // Runs last, after the flag and both listeners are set, so the first load goes through
        // onRefresh as fetchNoticeList(true) with zero delay.
        refreshLayout.autoRefresh(0);
    }

    @Override
    public void showNoticeList(@NonNull ArrayList<EmergencyNoticeListResponseModel.ResultBean.ListBean> list, boolean isRefresh) {
        // isRefresh tells ViewBinder whether this page came from a refresh or a load-more, and
        // layout_empty_data is the layout it is given for an empty list.
        ViewBinder.handPageListDataWithEmptyView(refreshLayout, adapter, list, isRefresh, R.layout.layout_empty_data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }
}
