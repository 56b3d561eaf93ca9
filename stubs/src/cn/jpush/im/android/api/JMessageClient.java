/*
 * Stand-in for the JMessage SDK's cn.jpush.im.android.api.JMessageClient (JMessage is not served
 * by any package registry here; its IM server can't be had). It works against the in-process
 * server model.ImServer. Calls that go to the server are answered later on the main thread, with
 * (0, "Success") or an error code (see ImServer). Events reach receivers through the EventBus.
 */
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

/**
 * IM client: accounts, login, profile, one-to-one messages and conversations, event receivers.
 */
public class JMessageClient {

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        ImServer.attach(context);
    }

    /**
     * The receiver's public onEvent(XxxEvent) / onEventMainThread(XxxEvent) methods get the events
     * (MessageEvent, OfflineMessageEvent, NotificationClickEvent, LoginStateChangeEvent); higher
     * priorities first.
     */
    public static void registerEventReceiver(Object receiver, int priority) {
        EventBus.getDefault().register(receiver, priority);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        EventBus.getDefault().unregister(receiver);
    }

    /**
     * Creates the account; 898001 if the user name is taken.
     */
    public static void register(String userName, String password, RegisterOptionalUserInfo optionalUserInfo,
                                BasicCallback callback) {
        String nickname = optionalUserInfo != null ? optionalUserInfo.getNickname() : null;
        ImServer.later(() -> answer(callback, ImServer.register(userName, password, nickname)));
    }

    /**
     * 801003 for an unknown user, 801004 for a wrong password. After a login, messages received
     * while logged out come as OfflineMessageEvents.
     */
    public static void login(String userName, String password, BasicCallback callback) {
        ImServer.later(() -> {
            int code = ImServer.login(userName, password);
            answer(callback, code);
            if (code == 0) {
                ImServer.deliverOffline();
            }
        });
    }

    public static void logout() {
        ImServer.logout();
    }

    /**
     * A copy of the logged-in user's profile (null when logged out).
     */
    public static UserInfo getMyInfo() {
        return ImServer.myInfo();
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        ImServer.later(() -> answer(callback, ImServer.updateMyInfo(field, info)));
    }

    /**
     * 898004 if the old password is wrong.
     */
    public static void updateUserPassword(String oldPassword, String newPassword, BasicCallback callback) {
        ImServer.later(() -> answer(callback, ImServer.updatePassword(oldPassword, newPassword)));
    }

    /**
     * Sends a message made by Conversation.createSendMessage; its OnSendCompleteCallback gets the
     * result (898002 if the target user is not registered).
     */
    public static void sendMessage(Message message) {
        ImServer.send(message);
    }

    /**
     * Marks the chat with userName as open: its incoming messages raise no notification.
     */
    public static void enterSingleConversation(String userName) {
        ImServer.enter(userName);
    }

    public static void exitConversation() {
        ImServer.exit();
    }

    /**
     * Removes the conversation and its messages; false if there was none.
     */
    public static boolean deleteSingleConversation(String userName) {
        return ImServer.deleteConversation(userName);
    }

    /**
     * The logged-in user's conversations, latest message first; null when logged out.
     */
    public static List<Conversation> getConversationList() {
        return ImServer.conversations();
    }

    /**
     * Sum of the unread counts of all conversations.
     */
    public static int getAllUnReadMsgCount() {
        return ImServer.unreadCount();
    }

    private static void answer(BasicCallback callback, int code) {
        if (callback != null) {
            callback.gotResult(code, ImServer.describe(code));
        }
    }
}
