/*
 * Shows a paged, pull-to-refresh list of knowledge articles filtered by one dictionary value, and
 * opens a tapped article in the hybrid web page activity. initData passes the
 * "knowledge_more_dict_value" argument to the presenter. It wires pull-to-refresh to
 * loadList(true) and load-more to loadList(false), then starts a refresh at once. The presenter
 * answers through showList, which hands each page, the refresh flag and an empty-data layout to
 * ViewBinder. Every presenter cast assumes createPresenter returned a KnowledgeListPresenter.
 */
package com.zalvilix.petro.ui.knowledgemore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zalvilix.petro.base.BasePresenter;
import com.zalvilix.petro.base.MyBaseLazyFragment;
import com.zalvilix.petro.dbmodel.LevelTwoMenuDbModel;
import com.zalvilix.petro.dbmodel.UserDbModel;
import com.zalvilix.petro.madapter.KnowledgeBaseAdapter;
import com.zalvilix.petro.repmodels.KnowledgeListResponseModel;
import com.zalvilix.petro.reqmodels.H5DangJianRequestModel;
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener;
import com.zalvilix.petro.utils.PageUtils;
import com.zalvilix.petro.utils.ViewBinder;
import com.zalvilix.petrohpl.R;
import com.quick.jsbridge.bean.QuickBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class KnowledgeMoreFragment extends MyBaseLazyFragment implements KnowledgeListView {

    private SmartRefreshLayout refreshLayout;
    private KnowledgeBaseAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        // Because newPresenter is protected, a subclass overriding it changes the presenter here,
        // but it must still return a KnowledgeListPresenter for the casts in initData to hold.
        return newPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the same layout that getLayoutId reports.
        View rootView = inflater.inflate(R.layout.fragment_advisory_sec, container, false);

        return rootView;
    }

    protected KnowledgeListPresenter newPresenter() {
        return new KnowledgeListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_advisory_sec;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // With no arguments the presenter's dict value is never set, so it keeps whatever default
        // the presenter holds.
        if (bundle != null) {
            String dictValue = bundle.getString("knowledge_more_dict_value");
            ((KnowledgeListPresenter) presenter).setDictValue(dictValue);
        }
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smallRefreshLayout);// 刷新布局
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((KnowledgeListPresenter) presenter).loadList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ((KnowledgeListPresenter) presenter).loadList(false);
            }
        });
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new KnowledgeBaseAdapter();
        adapter.setOnItemClickListener(new NoDoubleOnItemClickListener() {
            @Override
            public void onNoDoubleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The item comes from the fragment's own adapter field at the clicked position,
                // not from the callback's adapter parameter.
                KnowledgeListResponseModel.ResultBean.ListBean item = KnowledgeMoreFragment.this.adapter.getItem(position);

                H5DangJianRequestModel h5DangJianRequestModel = new H5DangJianRequestModel();
                h5DangJianRequestModel.setToken(UserDbModel.getMyToken());

                Gson gson = new Gson();
                QuickBean quickBean = new QuickBean();
                // The page URL is the web URL stored for this menu name plus the article id as a
                // query, e.g. base B and id 42 give "B?id=42".
                String pageUrl = LevelTwoMenuDbModel.getWebUrlByMenuName("知识库") + "?id=" + item.getId();
                // The login token travels to the page as JSON, and collectArticleId is what the
                // web activity later uses to check and add the favorite.
                quickBean.jsonInfo = gson.toJson(h5DangJianRequestModel);
                quickBean.pageUrl = pageUrl;
                quickBean.collectArticleId = item.getId();

                PageUtils.goH5(getContext(), quickBean);
            }
        });
        rv.setAdapter(adapter);
        // A zero-delay auto refresh fires onRefresh and so loadList(true), loading the first page
        // without a user pull; listeners and adapter are already in place.
        refreshLayout.autoRefresh(0);
    }

    @Override
    public void showList(ArrayList<KnowledgeListResponseModel.ResultBean.ListBean> list, boolean isRefresh) {
        // The isRefresh flag is passed through unchanged so ViewBinder can tell a first page from
        // an appended one.
        ViewBinder.handPageListDataWithEmptyView(refreshLayout, adapter, list, isRefresh, R.layout.layout_empty_data);
    }
}
