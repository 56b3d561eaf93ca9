/*
 * Shows a paged list of an enterprise's cars for one shift and opens a car's detail screen on tap.
 * The enterprise id and shift come from the fragment arguments and are set on the
 * EnterpriseCarPresenter before the first load. Refresh calls loadEnterpriseCars(true), load-more
 * calls it with false, and the presenter delivers each page back through showCars.
 */
package com.zalvilix.petro.ui.trafictravel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvilix.petro.base.BasePresenter;
import com.zalvilix.petro.base.MyBaseLazyFragment;
import com.zalvilix.petro.madapter.CommuterShiftAdapter;
import com.zalvilix.petro.repmodels.CarListResponseModel;
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener;
import com.zalvilix.petro.utils.ViewBinder;
import com.zalvilix.petrohpl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 通勤班次
 */
public class CommuterShiftFragment extends MyBaseLazyFragment implements EnterpriseCarListView {

    private SmartRefreshLayout refreshLayout;
    private CommuterShiftAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Inflates the same layout that getLayoutId returns, without attaching it to container, since
     * the fragment manager adds the view itself.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_commuter_shift, container, false);
    }

    /**
     * Factory hook kept apart from createPresenter so a subclass can supply its own
     * EnterpriseCarPresenter.
     */
    protected EnterpriseCarPresenter newPresenter() {
        return new EnterpriseCarPresenter(this);
    }

    @Override
    protected void initData() {
        // Without arguments the presenter keeps whatever enterprise id and shift it started with;
        // a missing key gives a null string.
        if (getArguments() != null) {
            ((EnterpriseCarPresenter) presenter).setEnterpriseId(getArguments().getString("enterpriseId"));
            ((EnterpriseCarPresenter) presenter).setShift(getArguments().getString("shift"));
        }
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((EnterpriseCarPresenter) presenter).loadEnterpriseCars(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ((EnterpriseCarPresenter) presenter).loadEnterpriseCars(false);
            }
        });
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommuterShiftAdapter();
        adapter.setOnItemClickListener(new NoDoubleOnItemClickListener() {
            @Override
            public void onNoDoubleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Reads the item only after the activity check and hands the whole list item
                    // to the detail screen.
                    CarListResponseModel.ResultBean.ListBean listBean = CommuterShiftFragment.this.adapter.getItem(position);
                    CarShiftDetailActivity.Companion.launch(activity, listBean);
                }
            }
        });
        // The adapter is attached before the first load below so showCars always has an adapter to
        // fill; that load runs from initData, not from lazyLoad.
        rv.setAdapter(adapter);

        ((EnterpriseCarPresenter) presenter).loadEnterpriseCars(true);
    }

    @Override
    public void showCars(ArrayList<CarListResponseModel.ResultBean.ListBean> listEnd, boolean isFirst) {
        // isFirst goes in ViewBinder's refresh-flag position, matching loadEnterpriseCars(true)
        // for refresh and false for load-more.
        ViewBinder.handPageListDataWithEmptyView(refreshLayout, adapter, listEnd, isFirst, R.layout.layout_empty_data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commuter_shift;
    }
}
