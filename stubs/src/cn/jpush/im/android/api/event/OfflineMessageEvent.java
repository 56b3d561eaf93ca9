/*
 * Stand-in for the JMessage SDK's cn.jpush.im.android.api.event.OfflineMessageEvent (JMessage is
 * not served by any package registry here).
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import java.util.List;

/**
 * Messages of one conversation received while the user was logged out, delivered after login.
 */
public class OfflineMessageEvent {

    private final Conversation conversation;
    private final List<Message> offlineMessageList;

    public OfflineMessageEvent(Conversation conversation, List<Message> offlineMessageList) {
        this.conversation = conversation;
        this.offlineMessageList = offlineMessageList;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public List<Message> getOfflineMessageList() {
        return offlineMessageList;
    }
}
