/*
 * Lists inspection tasks with pull-to-refresh, paging and two radio options, one for all tasks and
 * one for today's only. initData sets the presenter's status filter from the arguments and wires
 * refresh and load-more to loadInspections. It also makes each row's check button open
 * InspectDetailActivity for that task. Tapping a radio swaps the two icons, sets the presenter's
 * today-only flag and reloads from the first page. The first load runs in onFragmentVisible rather
 * than initData, and results come back through showInspectList.
 */
package com.zalvilix.petro.ui.inspect;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvilix.petro.base.BasePresenter;
import com.zalvilix.petro.base.MyBaseLazyFragment;
import com.zalvilix.petro.repmodels.InspectResponseModel;
import com.zalvilix.petro.utils.NoDoubleChildClickListener;
import com.zalvilix.petro.utils.NoDoubleClickListener;
import com.zalvilix.petro.utils.ViewBinder;
import com.zalvilix.petrohpl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 *  desc：检查任务列表
 */
public class InspectFragment extends MyBaseLazyFragment implements InspectListView {

    private SmartRefreshLayout refreshLayout;
    private InspectAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected InspectListPresenter newPresenter() {
        return new InspectListPresenter(this);
    }

    @Override
    protected void initData() {

        // The status filter is set before any load. A missing key gives an empty filter, and with
        // no bundle the presenter keeps its own.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            ((InspectListPresenter) presenter).setStatusFilter(bundle.getString(InspectListPresenter.Companion.getTypeKey(), ""));
        }

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull also asks the host activity to refresh, so the host must be an
                // InspectActivity or this cast throws; a null host only skips that part.
                InspectActivity parentActivity = (InspectActivity)getActivity();
                if (parentActivity != null) {
                    parentActivity.refresh();
                }
                ((InspectListPresenter) presenter).loadInspections(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ((InspectListPresenter) presenter).loadInspections(false);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new InspectAdapter();

        // BaseQuickAdapter sends child clicks only for ids registered here, so without this line
        // btnCheck taps never reach the listener below.
        adapter.addChildClickViewIds(R.id.btnCheck);

        adapter.setOnItemChildClickListener(new NoDoubleChildClickListener() {
            @Override
            public void onItemChildNoDoubleClick(BaseQuickAdapter quickAdapter, View view, int i) {
                if (view.getId() == R.id.btnCheck) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        // The row's task name and task id are all the detail screen is given.
                        InspectResponseModel.ResultBean.ListBean bean = (InspectResponseModel.ResultBean.ListBean) adapter.getItem(i);
                        InspectDetailActivity.Companion.start(activity, bean.getTaskName(), bean.getTaskId());
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);

        final ConstraintLayout clAll = (ConstraintLayout) findViewById(R.id.clAll);
        final ImageView ivAll = (ImageView) findViewById(R.id.ivRadioAll);
        final ConstraintLayout clToday = (ConstraintLayout) findViewById(R.id.clToday);
        final ImageView ivToday = (ImageView) findViewById(R.id.ivRadioToday);

        // The flag is set before the reload so that the new request already uses it; doing it the
        // other way round would fetch with the old filter.
        clAll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(@NonNull View view) {
                ivAll.setImageResource(R.drawable.ic_radio_select);
                ivToday.setImageResource(R.drawable.ic_radio_unselect);
                ((InspectListPresenter) presenter).setTodayOnly(false);
                ((InspectListPresenter) presenter).loadInspections( true);
            }
        });

        // Mirrors the "all" option: the icons are swapped the other way, and the list reloads from
        // page one with today-only on.
        clToday.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(@NonNull View view) {
                ivAll.setImageResource(R.drawable.ic_radio_unselect);
                ivToday.setImageResource(R.drawable.ic_radio_select);
                ((InspectListPresenter) presenter).setTodayOnly(true);
                ((InspectListPresenter) presenter).loadInspections(true);
            }
        });

    }

    @Override
    protected void onFragmentVisible() {
        // The base call runs first, and then the list reloads from the first page each time the
        // base class reports the fragment visible.
        super.onFragmentVisible();
        ((InspectListPresenter) presenter).loadInspections(true);
    }

    @Override
    public void showInspectList(@NonNull ArrayList<InspectResponseModel.ResultBean.ListBean> list, boolean isRefresh) {
        // The typed list is passed as a raw List, with isRefresh telling ViewBinder whether it is
        // a first page or a further one.
        ViewBinder.handPageListDataWithEmptyView(refreshLayout, adapter, (List) list, isRefresh, R.layout.layout_empty_data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inspect;
    }
}
