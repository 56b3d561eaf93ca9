/*
 * Shows the user's message list and opens a per-classification message screen when a row is
 * tapped. Loading is requested on three paths: the first lazy load, a pull-to-refresh and a login
 * state change. Each request casts the presenter to MessageListPresenter, so newMsgPresenter must
 * return that type. Every result comes back through showMessages, which hides the spinner, ends
 * the refresh and fills the adapter. initData must run first, because showMessages uses the views
 * and adapter it sets up.
 */
package com.zalvilix.petro.fragmsg;

import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvilix.petro.base.BasePresenter;
import com.zalvilix.petro.base.MyBaseLazyFragment;
import com.zalvilix.petro.madapter.MsgAdapter;
import com.zalvilix.petro.repmodels.QueryMessageMcResponseModel;
import com.zalvilix.petro.ui.sysmsg.SysMsgActivity;
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener;
import com.zalvilix.petrohpl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息
 */
public class MsgFragment extends MyBaseLazyFragment implements MessageListView {

    private ProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;

    private MsgAdapter msgAdapter;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through the protected factory method so a subclass can supply its own
        // MessageListPresenter.
        return newMsgPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void initData() {
        //延迟加载，登录状态改变接收者
        needsLoginReceiver = true;

        progressBar = (ProgressBar) findViewById(R.id.pb);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smallRefreshLayout);
        // Each pull-down asks the presenter again; the refresh indicator is only ended in
        // showMessages through finishRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((MessageListPresenter) presenter).loadMessages();
            }
        });
        msgAdapter = new MsgAdapter();
        // The no-double listener filters repeated taps, and a tap passes the row's
        // messageClassification to SysMsgActivity; for a placeholder row this is one of "0" to
        // "3".
        msgAdapter.setOnItemClickListener(new NoDoubleOnItemClickListener() {

            @Override
            public void onNoDoubleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                QueryMessageMcResponseModel.ResultBean item = msgAdapter.getItem(position);
                FragmentActivity activity = getActivity();
                // getActivity returns null once the fragment is detached, so a late tap does
                // nothing instead of starting an activity without a context.
                if (activity != null) {
                    SysMsgActivity.Companion.start(activity, item.getMessageClassification());
                }
            }
        });
        RecyclerView msgRv = (RecyclerView) findViewById(R.id.rv);
        msgRv.setLayoutManager(new LinearLayoutManager(getContext()));
        msgRv.setAdapter(msgAdapter);
    }

    @Override
    protected void loadData() {
        // Runs the base lazy-load step first, then requests the messages for the first display.
        super.loadData();
        ((MessageListPresenter) presenter).loadMessages();
    }

    protected MessageListPresenter newMsgPresenter() {
        return new MessageListPresenter(this);
    }

    @Override
    protected void onLoginStateChanged(boolean isLogin) {
        // Reloads after either login or logout so the list follows the new state.
        super.onLoginStateChanged(isLogin);
        ((MessageListPresenter) presenter).loadMessages();
    }

    @Override
    public void showMessages(List<? extends QueryMessageMcResponseModel.ResultBean> list) {
        progressBar.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
        // Null rows cannot be bound, so they are left out; a list of nulls only counts as empty.
        List<QueryMessageMcResponseModel.ResultBean> rows = new ArrayList<>(list);
        rows.removeAll(Collections.singleton(null));

        // With no usable rows, four placeholder rows are shown, with classifications "0", "1", "2"
        // and "3" and no other fields set, so each category can still be opened; for example, an
        // empty list from the presenter becomes these four rows.
        if (rows.isEmpty()) {
            List<QueryMessageMcResponseModel.ResultBean> tempList = new ArrayList<>();

            QueryMessageMcResponseModel.ResultBean bean0 = new QueryMessageMcResponseModel.ResultBean();
            bean0.setMessageClassification("0");
            tempList.add(bean0);

            QueryMessageMcResponseModel.ResultBean bean1 = new QueryMessageMcResponseModel.ResultBean();
            bean1.setMessageClassification("1");
            tempList.add(bean1);

            QueryMessageMcResponseModel.ResultBean bean2 = new QueryMessageMcResponseModel.ResultBean();
            bean2.setMessageClassification("2");
            tempList.add(bean2);

            QueryMessageMcResponseModel.ResultBean bean3 = new QueryMessageMcResponseModel.ResultBean();
            bean3.setMessageClassification("3");
            tempList.add(bean3);

            msgAdapter.setList(tempList);
        } else {
            // A non-empty result is shown as received, with no placeholders added.
            msgAdapter.setList(rows);
        }
    }
}
