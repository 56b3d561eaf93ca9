/*
 * Lists a plan's members in a RecyclerView with a call button on each row. The members are loaded
 * all at once by a PlanTeamPresenter and delivered through showTeamPlans. initData reads the plan
 * id from the arguments and builds the adapter and its call handler. It maps refresh to
 * loadPlanDetail and load-more to an immediate empty finish, then calls autoRefresh so the first
 * load runs through the refresh listener.
 */
package com.zalvilix.petro.ui.emergencyevent;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvilix.petro.base.BasePresenter;
import com.zalvilix.petro.base.MyBaseLazyFragment;
import com.zalvilix.petro.madapter.PlanDetailMemberAdapter;
import com.zalvilix.petro.repmodels.PlanDetailResponseModel;
import com.zalvilix.petro.utils.NoDoubleChildClickListener;
import com.zalvilix.petro.utils.ViewBinder;
import com.zalvilix.petro.widget.CallPhoneDialog;
import com.zalvilix.petrohpl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * @description : 预案成员列表
 */
public class PlanMemberFragment extends MyBaseLazyFragment implements PlanTeamView {

    private SmartRefreshLayout refreshLayout;

    private PlanDetailMemberAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected PlanTeamPresenter newPresenter() {
        return new PlanTeamPresenter(this);
    }

    /**
     * getArguments() is not null-checked, so the fragment must carry the plan id under
     * PlanTeamPresenter.Companion.getPlanIdKey().
     */
    @Override
    protected void initData() {
        ((PlanTeamPresenter) presenter).setPlanId(getArguments().getString(PlanTeamPresenter.Companion.getPlanIdKey()));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new PlanDetailMemberAdapter();
        // btnCall is the only registered child id, so every child click handled below is a call
        // request.
        adapter.addChildClickViewIds(R.id.btnCall);
        adapter.setOnItemChildClickListener(new NoDoubleChildClickListener() {
            @Override
            public void onItemChildNoDoubleClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Each tap builds a fresh CallPhoneDialog for the tapped row's phone, giving it
                // the activity and calling create() before show().
                CallPhoneDialog dialog = new CallPhoneDialog(getContext());
                dialog.setActivity(getActivity());
                dialog.setPhone(adapter.getItem(i).getPhone());
                dialog.create();
                dialog.show();
            }
        });
        recyclerView.setAdapter(adapter);

        // refreshLayout must be assigned here before autoRefresh runs below; showTeamPlans and the
        // load-more handler also read this field.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((PlanTeamPresenter) presenter).loadPlanDetail();
            }
        });
        // The handler refers to the field through PlanMemberFragment.this, not the listener's own
        // parameter, and sends an empty list with isRefresh false without calling the presenter.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 成员列表不分页，加载更多时直接结束
                ViewBinder.handPageListDataWithEmptyView(PlanMemberFragment.this.refreshLayout, adapter,
                        new ArrayList<>(), false, R.layout.layout_empty_data);
            }
        });

        // autoRefresh with zero delay starts a refresh that fires the listener above, so the first
        // loadPlanDetail call happens through it. The listener must therefore be set before this
        // line.
        refreshLayout.autoRefresh(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }


    @Override
    public void showTeamPlans(ArrayList<PlanDetailResponseModel.ResultBean.ListBean.ListBean2> members) {
        // isRefresh is always true because each load returns the whole member list, not one page
        // of it.
        ViewBinder.handPageListDataWithEmptyView(refreshLayout, adapter, members, true, R.layout.layout_empty_data);
    }
}
