/*
 * Shows a pull-to-refresh event list whose data comes from an EmergencyEventListPresenter and
 * returns through showEvents. initData sets up the list, the per-row operate button and the
 * refresh and load-more hooks, and passes the list type from the arguments to the presenter. The
 * first load is not started in initData but in onLazyLoad. getEventName supplies the search text
 * kept by the hosting EEListActivity, and refreshList lets outside code force a reload from the
 * start.
 */
package com.zalvilix.petro.ui.emergencyevent;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvilix.petro.base.BasePresenter;
import com.zalvilix.petro.base.MyBaseLazyFragment;
import com.zalvilix.petro.madapter.EmergencyEventAdapter;
import com.zalvilix.petro.repmodels.EmergencyEventListResponseModel;
import com.zalvilix.petro.utils.NoDoubleChildClickListener;
import com.zalvilix.petro.utils.ViewBinder;
import com.zalvilix.petrohpl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * @description : 事件列表
 */
public class EmergencyEventListFragment extends MyBaseLazyFragment implements EventListView {

    private SmartRefreshLayout refreshLayout;

    private EmergencyEventAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected EmergencyEventListPresenter newPresenter() {
        return new EmergencyEventListPresenter(this);
    }

    @Override
    protected void initData() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new EmergencyEventAdapter();
        // btnOperate is the only registered child id, so only taps on it reach the listener below.
        adapter.addChildClickViewIds(R.id.btnOperate);
        adapter.setOnItemChildClickListener(new NoDoubleChildClickListener() {
            @Override
            public void onItemChildNoDoubleClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // This repeats the guard from the registration above; the detail screen opens with
                // the tapped row's id.
                if (view.getId() == R.id.btnOperate) {
                    FragmentActivity activity = getActivity();
                    // getActivity() returns null once the fragment is detached, in which case the
                    // tap is dropped and no screen is started.
                    if (activity != null) {
                        EmergencyEventDetailActivity.Companion
                                .start(activity, adapter.getItem(i).getId());
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        Bundle arguments = getArguments();
        // With no arguments the presenter keeps its own status. With arguments that lack the key,
        // the default "0" is passed.
        if (arguments != null) {
            ((EmergencyEventListPresenter) presenter).setStatus(arguments.getString("emergency_event_list_type", "0"));
        }

        // Refresh reloads with true, while load-more below calls loadEvents(false).
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((EmergencyEventListPresenter) presenter).loadEvents(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ((EmergencyEventListPresenter) presenter).loadEvents(false);
            }
        });
    }


    /**
     * The initial load runs here with isRefresh true, so it follows the base class's lazy-load
     * timing rather than initData.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        ((EmergencyEventListPresenter) presenter).loadEvents(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    public void showEvents(ArrayList<EmergencyEventListResponseModel.ResultBean.ListBean> list, boolean isRefresh) {
        // All list updating and the empty layout are handled by ViewBinder using the isRefresh
        // flag the presenter passes.
        ViewBinder.handPageListDataWithEmptyView(refreshLayout, adapter, list, isRefresh, R.layout.layout_empty_data);
    }

    /**
     * Callable by other code to reload with isRefresh true. The null check skips the reload while
     * presenter is still null.
     */
    public void refreshList() {
        if (presenter != null) {
            ((EmergencyEventListPresenter) presenter).loadEvents(true);
        }
    }

    @Override
    public String getEventName() {
        // The cast requires the host to be an EEListActivity; any other host throws
        // ClassCastException. A detached fragment has a null activity and gets an empty string.
        EEListActivity activity = (EEListActivity) getActivity();
        if (activity != null) {
            return activity.getSearchKey();
        }

        return "";
    }

}
