/*
 * Shows one of three training screens, chosen by a train-type string from the fragment arguments:
 * "公共培训", "应急培训" or "训练计划". initData gives that string to the presenter, sets a matching hint, and
 * builds a two-column grid with one of two adapters. The two training types get
 * EmergencyTrainingAdapter, whose taps open TrainListActivity; every other type gets
 * TrainPlanAdapter, whose taps open TrainPlanActivity. The presenter answers through showDictItems
 * or showTypeNames, and each of these touches only the adapter built for its own mode.
 */
package com.zalvilix.petro.ui.emergencytraining;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvilix.petro.base.BasePresenter;
import com.zalvilix.petro.base.MyBaseLazyFragment;
import com.zalvilix.petro.repmodels.DictDataResponseModel;
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener;
import com.zalvilix.petro.utils.ViewBinder;
import com.zalvilix.petrohpl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 *  desc：显示公共培训、应急培训或训练计划
 */
public class EmergencyTrainingFragment extends MyBaseLazyFragment implements TrainTypeView {

    private SmartRefreshLayout refreshLayout;

    private EmergencyTrainingAdapter emergencyAdapter;

    private TrainPlanAdapter trainPlanAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected TrainTypePresenter newPresenter() {
        return new TrainTypePresenter(this);
    }

    @Override
    protected void initData() {

        TextView textView = (TextView) findViewById(R.id.tvHint);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);

        Bundle bundle = getArguments();
        // The type has to reach the presenter before the switch and the adapter choice below,
        // since both read it back from the presenter.
        if (bundle != null) {
            ((TrainTypePresenter) presenter).setTrainType(bundle.getString("emergency_training_type"));
        }

        // Only these three values set a hint, so any other type leaves the text from the layout.
        switch (((TrainTypePresenter) presenter).getTrainType()) {
            case "公共培训":
                textView.setText("公共培训主要是以常识类培训为主，为广大用户提供基础应急知识学习");
                break;
            case "应急培训":
                textView.setText("应急培训主要以培训文档或培训视频为主请培训者自主查阅并学习");
                break;
            case "训练计划":
                textView.setText("请根据应急类型查阅对应训练计划");
                break;
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        // Only the two training types take this branch, so "训练计划" or any other value falls through
        // to the plan adapter.
        if ("公共培训".equals(((TrainTypePresenter) presenter).getTrainType()) || "应急培训".equals(((TrainTypePresenter) presenter).getTrainType())) {

            emergencyAdapter = new EmergencyTrainingAdapter();
            emergencyAdapter.setOnItemClickListener(new NoDoubleOnItemClickListener() {
                @Override
                public void onNoDoubleItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    // The flag is computed at click time: "公共培训" gives "public_train_type", and
                    // "应急培训" gives "emergency_train_type".
                    final String flag = "公共培训".equals(((TrainTypePresenter) presenter).getTrainType()) ? "public_train_type" : "emergency_train_type";
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        // The clicked item's dictValue and dictLabel go to the list screen along
                        // with the flag.
                        TrainListActivity.Companion.start(activity, flag, emergencyAdapter.getItem(i).getDictValue(), emergencyAdapter.getItem(i).getDictLabel());
                    }
                }
            });
            recyclerView.setAdapter(emergencyAdapter);

        } else {

            trainPlanAdapter = new TrainPlanAdapter();
            trainPlanAdapter.setOnItemClickListener(new NoDoubleOnItemClickListener() {
                @Override
                public void onNoDoubleItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        TrainPlanActivity.Companion.start(activity, trainPlanAdapter.getItem(i));
                    }
                }
            });
            recyclerView.setAdapter(trainPlanAdapter);
        }

        ((TrainTypePresenter) presenter).loadTrainList(true);

        // The first load is requested directly just above, not through autoRefresh; after that, a
        // pull calls loadTrainList(true) and load-more calls loadTrainList(false).
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((TrainTypePresenter) presenter).loadTrainList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ((TrainTypePresenter) presenter).loadTrainList(false);
            }
        });


    }

    @Override
    public void showDictItems(@NonNull ArrayList<DictDataResponseModel.ResultBean.ListBean> bean, boolean isRefresh) {
        // Paging and the empty view go through ViewBinder, but only into emergencyAdapter, which
        // exists only for the two training types.
        ViewBinder.handPageListDataWithEmptyView(refreshLayout, emergencyAdapter, bean, isRefresh, R.layout.layout_empty_data);
    }

    @Override
    public void showTypeNames(@NonNull ArrayList<String> names) {
        // Ends the refresh itself and replaces the whole plan list with setList; load-more is
        // never finished here, so the names arrive as one full list.
        refreshLayout.finishRefresh();
        trainPlanAdapter.setList(names);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_emergency_training;
    }
}
