/*
 * Lists the user's JMessage conversations, opens a chat on tap and deletes a conversation from a
 * right-swipe menu. The list is reloaded in full from JMessageClient.getConversationList on first
 * visibility, on pull-to-refresh and whenever a MessageEvent arrives; the last two also ask the
 * host SmartOfficeActivity to update its unread badge. The fragment registers itself with
 * JMessageClient in initData and unregisters in onDestroy, so its onEvent overloads are called
 * between those two points.
 */
package com.zalvilix.petro.ui.smartoffice;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvilix.petro.base.BasePresenter;
import com.zalvilix.petro.base.MyBaseLazyFragment;
import com.zalvilix.petro.madapter.MyChatAdapter;
import com.zalvilix.petro.ui.chat.ChatActivity;
import com.zalvilix.petro.utils.NoDoubleOnItemClickListener;
import com.zalvilix.petrohpl.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yalantis.ucrop.util.ScreenUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

/**
 * 消息
 */
public class ChatFragment extends MyBaseLazyFragment implements OfficeView {

    /**
     * Created in initData; the swipe-menu, tap and refresh handlers all read conversations from it
     * by adapter position.
     */
    private MyChatAdapter chatAdapter;
    /**
     * Adds one item to the right-side menu of every row, 70dp square, white text on the delete
     * background colour; the item-menu listener does not check which item was hit, so any tap in
     * the menu deletes.
     */
    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            SwipeMenuItem menuItem = new SwipeMenuItem(context);
            menuItem.setText("删除");
            menuItem.setTextColor(ContextCompat.getColor(context, R.color.white));
            menuItem.setTextSize(14);
            menuItem.setWidth(ScreenUtils.dip2px(context, 70));
            menuItem.setHeight(ScreenUtils.dip2px(context, 70));
            menuItem.setBackgroundColor(ContextCompat.getColor(context, R.color.my_chat_delete_bg));
            swipeRightMenu.addMenuItem(menuItem);
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Factory hook kept apart from createPresenter so a subclass can supply its own
     * OfficePresenter.
     */
    protected OfficePresenter newPresenter() {
        return new OfficePresenter(this);
    }

    @Override
    protected void initData() {
        SwipeRecyclerView rvChats = (SwipeRecyclerView) findViewById(R.id.srv);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.smallRefreshLayout);
        rvChats.setLayoutManager(new LinearLayoutManager(getContext()));
        rvChats.setSwipeMenuCreator(swipeMenuCreator);
        rvChats.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // Closes the menu, then reads the conversation before removing it, because after
                // removal the same position would point at a different row.
                menuBridge.closeMenu();
                Conversation conversation = chatAdapter.getItem(position);
                // Deletes the conversation on the JMessage side by target id as a single
                // conversation, then removes the same object from the adapter so the row goes away
                // without a reload.
                JMessageClient.deleteSingleConversation(conversation.getTargetId());
                chatAdapter.remove(conversation);
            }
        });
        chatAdapter = new MyChatAdapter();
        chatAdapter.setOnItemClickListener(new NoDoubleOnItemClickListener() {
            @Override
            public void onNoDoubleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Conversation conversation = chatAdapter.getItem(position);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Casting target info to UserInfo treats every conversation as one-to-one; a
                    // null or empty nickname becomes "" before it is passed to ChatActivity.
                    String nickName = ((UserInfo) conversation.getTargetInfo()).getNickname();
                    if (TextUtils.isEmpty(nickName)) {
                        nickName = "";
                    }
                    ChatActivity.Companion.start(activity, conversation.getTargetId(), nickName);
                }
            }
        });
        rvChats.setAdapter(chatAdapter);

        // Registering here is what makes JMessageClient call the onEvent overloads below; it is
        // undone by unRegisterEventReceiver in onDestroy.
        JMessageClient.registerEventReceiver(this, 90);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The reload is synchronous, so the refresh is finished straight after with zero
                // delay; load-more is switched off because the whole list arrives in one call.
                loadConversations();
                // The cast assumes the host is SmartOfficeActivity; getActivity is null after
                // detach, in which case the badge is skipped.
                SmartOfficeActivity activity = (SmartOfficeActivity) getActivity();
                if (activity != null) {
                    activity.updateUnreadBadge();
                }
                refreshLayout.finishRefresh(0);
            }
        });
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadConversations();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no later JMessage event is delivered to this
        // destroyed fragment.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    /**
     * Called for each incoming message. The work is posted to the activity's UI thread because it
     * updates the adapter and the badge, and the activity is looked up again inside the Runnable
     * because the fragment may detach before it runs.
     */
    public void onEvent(MessageEvent event) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SmartOfficeActivity smartOfficeActivity = (SmartOfficeActivity) getActivity();
                    if (smartOfficeActivity != null) {
                        smartOfficeActivity.updateUnreadBadge();
                    }
                    loadConversations();
                }
            });
        }
    }

    /**
     * 推送通知栏点击事件
     */
    public void onEvent(NotificationClickEvent event) {
        // Opens the chat with the sender of the tapped notification, using the sender's user name
        // as the target id together with the sender's nickname.
        ChatActivity.Companion.start(getActivity(), event.getMessage().getFromUser().getUserName(), event.getMessage().getFromUser().getNickname());
    }

    /**
     * 离线消息
     */
    public void onEvent(OfflineMessageEvent event) {
        for (Message message : event.getOfflineMessageList()) {
        }
    }

    private void loadConversations() {
        // 获取会话列表
        List<Conversation> conversationList = JMessageClient.getConversationList();
        // A null list leaves the current rows as they are; otherwise setList replaces all of them.
        if (conversationList != null) {
            chatAdapter.setList(conversationList);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_chat;
    }
}
