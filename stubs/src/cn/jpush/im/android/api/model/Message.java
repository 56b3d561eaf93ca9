/*
 * Stand-in for the JMessage SDK's cn.jpush.im.android.api.model.Message (JMessage is not served by
 * any package registry here).
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.api.BasicCallback;

/**
 * One message of a conversation, seen from the conversation's owner (sent or received).
 */
public class Message {

    final int id;
    final Conversation conversation;
    final UserInfo fromUser;
    final MessageContent content;
    final MessageDirect direct;
    final long createTime;
    BasicCallback sendCompleteCallback;

    Message(int id, Conversation conversation, UserInfo fromUser, MessageContent content, MessageDirect direct,
            long createTime) {
        this.id = id;
        this.conversation = conversation;
        this.fromUser = fromUser;
        this.content = content;
        this.direct = direct;
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public MessageDirect getDirect() {
        return direct;
    }

    /**
     * Creation time in milliseconds.
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * Answered when JMessageClient.sendMessage has sent (code 0) or failed to send this message.
     */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.sendCompleteCallback = callback;
    }
}
