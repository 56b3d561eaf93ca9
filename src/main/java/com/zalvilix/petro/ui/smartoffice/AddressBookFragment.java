/*
 * Shows the enterprise's first-level departments as a pull-to-refresh list and lets the user open
 * a department or a separate search screen. The fragment is the view of a
 * FirstFloorDepartmentPresenter: lazyLoad and pull-to-refresh call loadFirstFloor(true), and the
 * presenter answers through showEnterpriseName and showDepartments. Each edit in the search box
 * calls scheduleRefresh on the presenter, which can read the current text back through getKeyword.
 * These callbacks use the fields set in initData, so they rely on initData having run first.
 */
package com.zalvilix.petro.ui.smartoffice;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvilix.petro.base.BasePresenter;
import com.zalvilix.petro.base.MyBaseLazyFragment;
import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.madapter.AddressBookAdapter;
import com.zalvilix.petro.repmodels.DepartmentInfoFirstFloorResponseModel;
import com.zalvilix.petro.utils.NoDoubleClickListener;
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener;
import com.zalvilix.petro.utils.ViewBinder;
import com.zalvilix.petrohpl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 通讯录
 */
public class AddressBookFragment extends MyBaseLazyFragment implements TextWatcher, FirstFloorDepartmentView {

    /**
     * Set in initData and handed to ViewBinder both for presenter results and for load-more, so
     * every list update finishes through this one layout.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Source of getKeyword, so the presenter sees whatever text the box holds at the moment it
     * asks, not a copy taken when the edit happened.
     */
    private EditText searchInput;
    private TextView companyNameView;
    private AddressBookAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Factory hook kept apart from createPresenter so a subclass can supply its own
     * FirstFloorDepartmentPresenter; every cast of presenter in this class assumes that type.
     */
    protected FirstFloorDepartmentPresenter newPresenter() {
        return new FirstFloorDepartmentPresenter(this);
    }

    @Override
    protected void initData() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        companyNameView = (TextView) findViewById(R.id.tvCompanyName);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AddressBookAdapter();
        adapter.setOnItemClickListener(new NoDoubleOnItemClickListener() {
            @Override
            public void onNoDoubleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Uses the fragment's adapter field rather than the callback parameter so the item
                // comes back typed as a department ListBean.
                DepartmentInfoFirstFloorResponseModel.ResultBean.ListBean listBean = AddressBookFragment.this.adapter.getItem(position);
                // Builds a two-entry level path for OrganizationActivity: the enterprise first,
                // flagged false, with its name from the presenter and its id from UserDbModel,
                // then the clicked department, flagged true.
                ArrayList<DepartmentLevelBean> levelBeans = new ArrayList<>();
                levelBeans.add(new DepartmentLevelBean(((FirstFloorDepartmentPresenter) presenter).getEnterpriseName(), UserDbModel.getEnterpriseId(), false));
                levelBeans.add(new DepartmentLevelBean(listBean.getName(), listBean.getId(), true));
                FragmentActivity activity = getActivity();
                // getActivity is null once the fragment is detached; a click arriving then opens
                // nothing.
                if (activity != null) {
                    OrganizationActivity.Companion.start(activity, listBean.getId(), levelBeans);
                }
            }
        });
        rv.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((FirstFloorDepartmentPresenter) presenter).loadFirstFloor(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No second page is ever requested: an empty list with isRefresh false is handed
                // to ViewBinder as the load-more result, so all departments come from the refresh
                // call.
                ViewBinder.handPageListDataWithEmptyView(AddressBookFragment.this.refreshLayout, adapter, new ArrayList<DepartmentInfoFirstFloorResponseModel.ResultBean.ListBean>(), false, R.layout.layout_empty_data);
            }
        });

        searchInput = (EditText) findViewById(R.id.etSearchKey);
        // The fragment itself is the TextWatcher; of its three callbacks only afterTextChanged
        // does any work.
        searchInput.addTextChangedListener(this);
        CardView cvSearch = (CardView) findViewById(R.id.cvSearch);
        cvSearch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startActivity(new Intent(requireContext(), AddressBookSearchActivity.class));
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The first load runs here on first visibility rather than in initData, and always as a
        // refresh.
        super.lazyLoad();
        ((FirstFloorDepartmentPresenter) presenter).loadFirstFloor(true);
    }

    @Override
    public void showEnterpriseName(String enterpriseName) {
        companyNameView.setText(enterpriseName);
    }

    @Override
    public void showDepartments(ArrayList<DepartmentInfoFirstFloorResponseModel.ResultBean.ListBean> listAll, boolean isRefresh) {
        // Passes the presenter's isRefresh flag through so ViewBinder can tell a refresh from a
        // following page; layout_empty_data is the layout given for the empty case.
        ViewBinder.handPageListDataWithEmptyView(refreshLayout, adapter, listAll, isRefresh, R.layout.layout_empty_data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every edit, clearing the box included, asks the presenter to schedule a refresh instead of
     * loading at once.
     */
    @Override
    public void afterTextChanged(Editable s) {
        ((FirstFloorDepartmentPresenter) presenter).scheduleRefresh();
    }

    @Override
    public String getKeyword() {
        return searchInput.getText().toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_book;
    }
}
