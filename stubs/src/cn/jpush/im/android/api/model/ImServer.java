/*
 * Part of the stand-in for the JMessage SDK (JMessage is not served by any package registry here;
 * the real SDK talks to an IM server that can't be had). This is the in-process replacement for
 * that server and this device's session: accounts, one-to-one conversations, text and voice
 * messages, unread counts, offline messages and chat notifications, all in memory. It belongs to
 * the Application given to JMessageClient.init: a new Application starts with the preset accounts only.
 * JMessageClient is the app's face of it; sendText and loginElsewhere let a host play another
 * device.
 */
package cn.jpush.im.android.api.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * In-process IM server. Result codes: 0 success, 801003 login of an unknown user, 801004 wrong
 * password, 898001 user already registered, 898002 target user does not exist, 898004 wrong old
 * password, 871300 not logged in.
 */
public final class ImServer {

    public static final int SUCCESS = 0;
    public static final int LOGIN_USER_NOT_EXIST = 801003;
    public static final int LOGIN_WRONG_PASSWORD = 801004;
    public static final int USER_EXISTS = 898001;
    public static final int NO_SUCH_USER = 898002;
    public static final int WRONG_PASSWORD = 898004;
    public static final int NOT_LOGGED_IN = 871300;

    private static final String ACTION_NOTIFICATION_CLICK = "cn.jpush.im.android.intent.NOTIFICATION_CLICK";
    private static final String CHANNEL_ID = "jmessage_default";

    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    /** Accounts made before this device (userName -> password, nickname); every server starts with them. */
    private static final Map<String, String[]> PRESET = new LinkedHashMap<>();
    private static Context app;
    private static String me;
    private static String entered;
    private static int nextId = 1;

    private ImServer() {
    }

    private static final class Account {
        String password;
        final UserInfo info;
        final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<>();
        /** Messages received while logged out, by sender. */
        final LinkedHashMap<String, List<Message>> offline = new LinkedHashMap<>();

        Account(String userName, String password, String nickname) {
            this.password = password;
            this.info = new UserInfo(userName, nickname);
        }
    }

    public static String describe(int code) {
        switch (code) {
            case SUCCESS: return "Success";
            case LOGIN_USER_NOT_EXIST: return "user not exist";
            case LOGIN_WRONG_PASSWORD: return "invalid password";
            case USER_EXISTS: return "user exist";
            case NO_SUCH_USER: return "no such user";
            case WRONG_PASSWORD: return "password error";
            case NOT_LOGGED_IN: return "user not login";
            default: return "error " + code;
        }
    }

    /**
     * Runs the work on the main thread later, as the answer of a server call.
     */
    public static void later(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    /**
     * Binds the server to the application; a different application starts an empty server.
     */
    public static synchronized void attach(Context context) {
        Context application = context.getApplicationContext();
        if (application == app) {
            return;
        }
        app = application;
        ACCOUNTS.clear();
        PRESET.forEach((userName, account) -> ACCOUNTS.put(userName, new Account(userName, account[0], account[1])));
        me = null;
        entered = null;
        BroadcastReceiver clicks = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                clicked(intent.getStringExtra("target"), intent.getIntExtra("messageId", 0));
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_NOTIFICATION_CLICK);
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(clicks, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(clicks, filter);
        }
    }

    /**
     * Host entry: an account that already exists on the IM server, as if its user had once logged
     * in on another phone. It stays for every application attached later.
     */
    public static synchronized void preset(String userName, String password, String nickname) {
        PRESET.put(userName, new String[]{password, nickname});
        ACCOUNTS.putIfAbsent(userName, new Account(userName, password, nickname));
    }

    public static synchronized int register(String userName, String password, String nickname) {
        if (ACCOUNTS.containsKey(userName)) {
            return USER_EXISTS;
        }
        ACCOUNTS.put(userName, new Account(userName, password, nickname));
        return SUCCESS;
    }

    public static synchronized int login(String userName, String password) {
        Account account = ACCOUNTS.get(userName);
        if (account == null) {
            return LOGIN_USER_NOT_EXIST;
        }
        if (!Objects.equals(account.password, password)) {
            return LOGIN_WRONG_PASSWORD;
        }
        me = userName;
        entered = null;
        return SUCCESS;
    }

    public static synchronized void logout() {
        me = null;
        entered = null;
    }

    /**
     * A copy of the logged-in user's profile, or null.
     */
    public static synchronized UserInfo myInfo() {
        return me == null ? null : ACCOUNTS.get(me).info.copy();
    }

    public static synchronized int updateMyInfo(UserInfo.Field field, UserInfo info) {
        if (me == null) {
            return NOT_LOGGED_IN;
        }
        if (field == UserInfo.Field.nickname) {
            ACCOUNTS.get(me).info.setNickname(info.getNickname());
        }
        return SUCCESS;
    }

    public static synchronized int updatePassword(String oldPassword, String newPassword) {
        if (me == null) {
            return NOT_LOGGED_IN;
        }
        Account account = ACCOUNTS.get(me);
        if (!Objects.equals(account.password, oldPassword)) {
            return WRONG_PASSWORD;
        }
        account.password = newPassword;
        return SUCCESS;
    }

    /**
     * The registered user's live profile, or null.
     */
    static synchronized UserInfo user(String userName) {
        Account account = ACCOUNTS.get(userName);
        return account == null ? null : account.info;
    }

    static synchronized Conversation conversation(String target, boolean create) {
        if (me == null) {
            return null;
        }
        Account account = ACCOUNTS.get(me);
        Conversation conversation = account.conversations.get(target);
        if (conversation == null && create) {
            conversation = new Conversation(me, target);
            account.conversations.put(target, conversation);
        }
        return conversation;
    }

    static synchronized Message add(Conversation conversation, UserInfo from, MessageContent content, MessageDirect direct) {
        Message message = new Message(nextId++, conversation, from, content, direct, System.currentTimeMillis());
        conversation.messages.add(message);
        return message;
    }

    public static synchronized boolean deleteConversation(String target) {
        if (me == null) {
            return false;
        }
        Account account = ACCOUNTS.get(me);
        account.offline.remove(target);
        return account.conversations.remove(target) != null;
    }

    /**
     * The logged-in user's conversations, latest message first; null when logged out.
     */
    public static synchronized List<Conversation> conversations() {
        if (me == null) {
            return null;
        }
        List<Conversation> list = new ArrayList<>(ACCOUNTS.get(me).conversations.values());
        list.sort((a, b) -> Long.compare(b.getLastMsgDate(), a.getLastMsgDate()));
        return list;
    }

    public static synchronized int unreadCount() {
        int count = 0;
        if (me != null) {
            for (Conversation conversation : ACCOUNTS.get(me).conversations.values()) {
                count += conversation.unreadCount;
            }
        }
        return count;
    }

    /**
     * The conversation the user has open: entering reads it, and its messages raise no
     * notification.
     */
    public static synchronized void enter(String target) {
        entered = target;
        Conversation conversation = conversation(target, false);
        if (conversation != null) {
            conversation.unreadCount = 0;
        }
    }

    public static synchronized void exit() {
        entered = null;
    }

    /**
     * Sends a message made by Conversation.createSendMessage; answers its callback on the main
     * thread.
     */
    public static void send(Message message) {
        later(() -> {
            String sender = message.getFromUser() != null ? message.getFromUser().getUserName() : null;
            boolean loggedIn;
            synchronized (ImServer.class) {
                loggedIn = sender != null && sender.equals(me);
            }
            int code = loggedIn ? deliver(sender, message.conversation.targetId, message.content) : NOT_LOGGED_IN;
            if (message.sendCompleteCallback != null) {
                message.sendCompleteCallback.gotResult(code, describe(code));
            }
        });
    }

    /**
     * Host entry, playing another device: user from sends text to user to, as if from its own
     * phone. The message lands in both users' conversations; if to is logged in here it gets a
     * MessageEvent (and a notification unless that chat is open), otherwise it is delivered as an
     * OfflineMessageEvent at its next login. Returns the result code.
     */
    public static int sendText(String from, String to, String text) {
        TextContent content = new TextContent(text);
        synchronized (ImServer.class) {
            Account sender = ACCOUNTS.get(from);
            if (sender == null || !ACCOUNTS.containsKey(to)) {
                return NO_SUCH_USER;
            }
            Conversation conversation = sender.conversations.get(to);
            if (conversation == null) {
                conversation = new Conversation(from, to);
                sender.conversations.put(to, conversation);
            }
            add(conversation, sender.info, content, MessageDirect.send);
        }
        return deliver(from, to, content);
    }

    /**
     * Host entry, playing another device: userName logs in elsewhere. If it is logged in here, this
     * device is logged out and gets LoginStateChangeEvent(user_logout).
     */
    public static void loginElsewhere(String userName) {
        UserInfo info;
        synchronized (ImServer.class) {
            if (me == null || !me.equals(userName)) {
                return;
            }
            info = ACCOUNTS.get(me).info.copy();
            me = null;
            entered = null;
        }
        EventBus.getDefault().post(new LoginStateChangeEvent(info, LoginStateChangeEvent.Reason.user_logout));
    }

    /**
     * After login: one OfflineMessageEvent per conversation that received messages meanwhile.
     */
    public static void deliverOffline() {
        List<OfflineMessageEvent> events = new ArrayList<>();
        synchronized (ImServer.class) {
            if (me == null) {
                return;
            }
            Account account = ACCOUNTS.get(me);
            for (Map.Entry<String, List<Message>> entry : account.offline.entrySet()) {
                Conversation conversation = account.conversations.get(entry.getKey());
                if (conversation != null) {
                    events.add(new OfflineMessageEvent(conversation, entry.getValue()));
                }
            }
            account.offline.clear();
        }
        for (OfflineMessageEvent event : events) {
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Puts the message into the receiver's conversation with the sender (unread) and tells the
     * receiver if it is logged in here.
     */
    private static int deliver(String from, String to, MessageContent content) {
        Message received;
        synchronized (ImServer.class) {
            Account sender = ACCOUNTS.get(from);
            Account receiver = ACCOUNTS.get(to);
            if (sender == null || receiver == null) {
                return NO_SUCH_USER;
            }
            if (from.equals(to)) {
                return SUCCESS;
            }
            Conversation conversation = receiver.conversations.get(from);
            if (conversation == null) {
                conversation = new Conversation(to, from);
                receiver.conversations.put(from, conversation);
            }
            received = add(conversation, sender.info, content, MessageDirect.receive);
            conversation.unreadCount++;
            if (!to.equals(me)) {
                List<Message> offline = receiver.offline.get(from);
                if (offline == null) {
                    offline = new ArrayList<>();
                    receiver.offline.put(from, offline);
                }
                offline.add(received);
                return SUCCESS;
            }
        }
        EventBus.getDefault().post(new MessageEvent(received));
        boolean open;
        synchronized (ImServer.class) {
            open = from.equals(entered);
        }
        if (!open) {
            notifyMessage(received);
        }
        return SUCCESS;
    }

    /**
     * One status-bar notification per sender; a tap posts NotificationClickEvent.
     */
    private static void notifyMessage(Message message) {
        Context context = app;
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || !manager.areNotificationsEnabled()) {
            return;
        }
        String from = message.getFromUser().getUserName();
        Intent click = new Intent(ACTION_NOTIFICATION_CLICK).setPackage(context.getPackageName())
                .putExtra("target", from).putExtra("messageId", message.getId());
        PendingIntent tap = PendingIntent.getBroadcast(context, message.getId(), click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chat", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        String nickname = message.getFromUser().getNickname();
        String text = message.content instanceof TextContent ? ((TextContent) message.content).getText() : "[语音]";
        int icon = context.getApplicationInfo().icon;
        manager.notify(from.hashCode(), builder
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(nickname != null && !nickname.isEmpty() ? nickname : from)
                .setContentText(text)
                .setWhen(message.getCreateTime())
                .setAutoCancel(true)
                .setContentIntent(tap)
                .build());
    }

    private static void clicked(String target, int messageId) {
        Message found = null;
        synchronized (ImServer.class) {
            Conversation conversation = target == null ? null : conversation(target, false);
            if (conversation != null) {
                for (Message message : conversation.messages) {
                    if (message.id == messageId) {
                        found = message;
                    }
                }
            }
        }
        if (found != null) {
            EventBus.getDefault().post(new NotificationClickEvent(found));
        }
    }
}
