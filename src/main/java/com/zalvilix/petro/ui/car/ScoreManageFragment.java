/*
 * Shows a pull-to-refresh list in a RecyclerView whose data is fetched by a
 * CarIllegalFilterPresenter and delivered back through showIllegalFilterList. initData does all
 * the wiring once the view exists. It forwards a valid status argument to the presenter, builds
 * the adapter with its row-click handler, and maps refresh to loadIllegalList(true) and load-more
 * to loadIllegalList(false). It then registers a local broadcast receiver and starts the first
 * load. List updates and the empty view are left to ViewBinder, and the receiver registered in
 * initData is removed again in onDestroyViewLazy.
 */
package com.zalvilix.petro.ui.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvilix.petro.base.BasePresenter;
import com.zalvilix.petro.base.MyBaseLazyFragment;
import com.zalvilix.petro.repmodels.CarIllegalListResponseModel;
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener;
import com.zalvilix.petro.utils.ViewBinder;
import com.zalvilix.petrohpl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * @description : 违章list
 */
public class ScoreManageFragment extends MyBaseLazyFragment implements IllegalFilterView {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private ScoreManageAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Protected and typed as CarIllegalFilterPresenter so a subclass can return a subtype. Every
     * cast of presenter in this class relies on the result being that type.
     */
    protected CarIllegalFilterPresenter newPresenter() {
        return new CarIllegalFilterPresenter(this);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Only "0", "1" or "2" reach the presenter. A missing key, a null value or any other
        // string, for example "3", leaves the presenter's car status as it was.
        if (arguments != null && arguments.containsKey("status")) {
            String status = arguments.getString("status");
            if ("0".equals(status) || "1".equals(status) || "2".equals(status)) {
                ((CarIllegalFilterPresenter) presenter).setCarStatus(arguments.getString("status"));
            }
        }

        ConstraintLayout clParent = (ConstraintLayout) findViewById(R.id.clParent);
        clParent.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.three_f2));

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new ScoreManageAdapter();
        // Opens the detail screen for the tapped row with that row's id. The item is looked up by
        // position in the adapter's data at click time.
        adapter.setOnItemClickListener(new NoDoubleOnItemClickListener() {
            @Override
            public void onNoDoubleItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                ScoreManageDetailActivity.Launcher.start(requireActivity(), adapter.getItem(i).getId());
            }
        });
        recyclerView.setAdapter(adapter);
        // A pull-down refresh always reloads with isRefresh true.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((CarIllegalFilterPresenter) presenter).loadIllegalList(true);
            }
        });
        // Load-more asks for data with isRefresh false, so showIllegalFilterList receives false
        // for those results.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ((CarIllegalFilterPresenter) presenter).loadIllegalList(false);
            }
        });

        // Any local broadcast with this action makes the receiver reload with isRefresh true.
        // Registration here must be paired with the unregister in onDestroyViewLazy, otherwise the
        // manager keeps calling into this fragment's presenter after its view is gone.
        IntentFilter filter = new IntentFilter("action_score_manage_add");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(statusReceiver, filter);

        ((CarIllegalFilterPresenter) presenter).loadIllegalList(true);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    public void showIllegalFilterList(ArrayList<CarIllegalListResponseModel.ResultBean.ListBean> list, boolean isRefresh) {
        // Passes refreshLayout, the adapter, the results, the presenter's isRefresh flag and
        // layout_empty_data to ViewBinder. This method does no list handling of its own.
        ViewBinder.handPageListDataWithEmptyView(refreshLayout, adapter, list, isRefresh, R.layout.layout_empty_data);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Unregisters the same statusReceiver instance that initData registered. The field is
        // final, so both calls refer to one object.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(statusReceiver);
    }

    /**
     * 广播接收者
     */
    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        // The intent's contents are ignored: each matching broadcast triggers one full reload, so
        // three broadcasts cause three reloads.
        @Override
        public void onReceive(Context context, Intent intent) {
            ((CarIllegalFilterPresenter) presenter).loadIllegalList(true);
        }
    };
}
