/*
 * Stand-in for the JMessage SDK's cn.jpush.im.android.api.model.Conversation (JMessage is not
 * served by any package registry here). Single (one-to-one) conversations only, kept by ImServer.
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The logged-in user's conversation with one other user: its messages (oldest first) and unread
 * count.
 */
public class Conversation {

    final String owner;
    final String targetId;
    final long createTime = System.currentTimeMillis();
    final List<Message> messages = new ArrayList<>();
    int unreadCount;

    Conversation(String owner, String targetId) {
        this.owner = owner;
        this.targetId = targetId;
    }

    /**
     * The logged-in user's conversation with userName, created if there is none yet; null when
     * nobody is logged in.
     */
    public static Conversation createSingleConversation(String userName) {
        return ImServer.conversation(userName, true);
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * The other user's UserInfo (only the user name is known if that user is not registered).
     */
    public Object getTargetInfo() {
        UserInfo info = ImServer.user(targetId);
        return info != null ? info : new UserInfo(targetId, null);
    }

    /**
     * Makes a message from the owner with the content and adds it to this conversation; it is
     * sent by JMessageClient.sendMessage.
     */
    public Message createSendMessage(MessageContent content) {
        return ImServer.add(this, ImServer.user(owner), content, MessageDirect.send);
    }

    public List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    /**
     * Up to limit messages, newest first, skipping the offset newest ones.
     */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> newest = new ArrayList<>(messages);
        Collections.reverse(newest);
        int from = Math.min(Math.max(offset, 0), newest.size());
        int to = Math.min(from + Math.max(limit, 0), newest.size());
        return new ArrayList<>(newest.subList(from, to));
    }

    public Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * The latest message as a line of text: its text, or "[语音]" for a voice message.
     */
    public String getLatestText() {
        Message latest = getLatestMessage();
        if (latest == null) {
            return "";
        }
        if (latest.getContentType() == ContentType.text) {
            return ((TextContent) latest.getContent()).getText();
        }
        return "[语音]";
    }

    /**
     * Time of the latest message, or of the conversation's creation when it has none.
     */
    public long getLastMsgDate() {
        Message latest = getLatestMessage();
        return latest != null ? latest.getCreateTime() : createTime;
    }

    public int getUnReadMsgCnt() {
        return unreadCount;
    }

    public boolean setUnReadMessageCnt(int count) {
        unreadCount = Math.max(count, 0);
        return true;
    }

    public String toJsonString() {
        try {
            return new JSONObject()
                    .put("type", "single")
                    .put("targetId", targetId)
                    .put("unReadMsgCnt", unreadCount)
                    .put("lastMsgDate", getLastMsgDate())
                    .put("latestText", getLatestText())
                    .toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
