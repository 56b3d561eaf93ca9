/*
 * Stand-in for the JPush SDK's cn.jpush.android.service.JPushMessageReceiver (JPush is not served
 * by any package registry here). The host delivers push by sending intents to the app's subclass;
 * onReceive turns each into the matching callback, showing notifications as the SDK would.
 */
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import java.util.ArrayDeque;

/**
 * Base receiver of push events. Intent actions: JPushInterface.ACTION_REGISTRATION_ID,
 * ACTION_CONNECTION_CHANGE, ACTION_MESSAGE_RECEIVED, ACTION_NOTIFICATION_RECEIVED (shows the
 * notification), ACTION_NOTIFICATION_OPENED (a tap), and the stand-in's own actions below.
 * Notification extras: JPushInterface.EXTRA_MSG_ID, EXTRA_NOTIFICATION_ID (int),
 * EXTRA_NOTIFICATION_TITLE, EXTRA_ALERT (the text) and EXTRA_EXTRA (JSON).
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /** Stand-in action: a shown notification was swiped away. */
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.intent.NOTIFICATION_DISMISSED";
    /** Stand-in action: result of setAlias/deleteAlias (EXTRA_SEQUENCE, EXTRA_ALIAS, EXTRA_ERROR_CODE). */
    public static final String ACTION_ALIAS_RESULT = "cn.jpush.android.intent.ALIAS_RESULT";
    /** Stand-in action: notification permission state (EXTRA_SETTINGS_ON, EXTRA_SETTINGS_SOURCE). */
    public static final String ACTION_NOTIFICATION_SETTINGS_CHECK = "cn.jpush.android.intent.NOTIFICATION_SETTINGS_CHECK";
    /** Stand-in action: result of an SDK command (EXTRA_CMD, EXTRA_ERROR_CODE, EXTRA_MSG). */
    public static final String ACTION_COMMAND_RESULT = "cn.jpush.android.intent.COMMAND_RESULT";

    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final String EXTRA_CMD = "cn.jpush.android.CMD";
    public static final String EXTRA_MSG = "cn.jpush.android.MSG";
    public static final String EXTRA_SETTINGS_ON = "cn.jpush.android.SETTINGS_ON";
    public static final String EXTRA_SETTINGS_SOURCE = "cn.jpush.android.SETTINGS_SOURCE";

    private static final String CHANNEL_ID = "jpush_default";
    /** Ids of the notifications shown, oldest first. */
    private static final ArrayDeque<Integer> SHOWN = new ArrayDeque<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case JPushInterface.ACTION_REGISTRATION_ID:
                onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
                break;
            case JPushInterface.ACTION_CONNECTION_CHANGE:
                onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false));
                break;
            case ACTION_NOTIFICATION_SETTINGS_CHECK:
                onNotificationSettingsCheck(context, intent.getBooleanExtra(EXTRA_SETTINGS_ON, false),
                        intent.getIntExtra(EXTRA_SETTINGS_SOURCE, 0));
                break;
            case ACTION_ALIAS_RESULT:
                onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra(EXTRA_SEQUENCE, 0),
                        intent.getStringExtra(EXTRA_ALIAS), intent.getIntExtra(EXTRA_ERROR_CODE, 0)));
                break;
            case ACTION_COMMAND_RESULT:
                CmdMessage cmdMessage = new CmdMessage();
                cmdMessage.cmd = intent.getIntExtra(EXTRA_CMD, 0);
                cmdMessage.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
                cmdMessage.msg = intent.getStringExtra(EXTRA_MSG);
                cmdMessage.extra = intent.getExtras();
                onCommandResult(context, cmdMessage);
                break;
            case JPushInterface.ACTION_MESSAGE_RECEIVED:
                if (!JPushInterface.isPushStopped(context)) {
                    CustomMessage customMessage = new CustomMessage();
                    customMessage.messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
                    customMessage.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
                    customMessage.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
                    customMessage.contentType = intent.getStringExtra(JPushInterface.EXTRA_CONTENT_TYPE);
                    customMessage.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
                    onMessage(context, customMessage);
                }
                break;
            case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
                if (!JPushInterface.isPushStopped(context)) {
                    show(context, intent);
                }
                break;
            case JPushInterface.ACTION_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, notificationMessage(intent));
                break;
            case ACTION_NOTIFICATION_DISMISSED:
                onNotifyMessageDismiss(context, notificationMessage(intent));
                break;
            default:
                break;
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    /**
     * The notification to show for a push; null lets the SDK build its default one.
     */
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        return null;
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    /**
     * Default tap handling: opens the app's launcher activity.
     */
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    /**
     * Called instead of onNotifyMessageArrived when notifications are disabled for the app.
     */
    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
    }

    private static NotificationMessage notificationMessage(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        message.notificationId = intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0);
        message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
        message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        return message;
    }

    /**
     * Posts the notification (a tap or swipe comes back to this receiver) and keeps only the
     * latest JPushInterface.getLatestNotificationNumber of them.
     */
    private void show(Context context, Intent intent) {
        NotificationMessage message = notificationMessage(intent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || !manager.areNotificationsEnabled()) {
            onNotifyMessageUnShow(context, message);
            return;
        }
        int id = message.notificationId != 0 ? message.notificationId
                : (message.msgId != null ? message.msgId.hashCode() : (int) System.currentTimeMillis());
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        extras.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, id);
        message.notificationId = id;
        Notification notification = getNotification(context, message);
        if (notification == null) {
            notification = defaultNotification(context, manager, message, extras);
        }
        manager.notify(id, notification);
        synchronized (SHOWN) {
            SHOWN.remove(id);
            SHOWN.addLast(id);
            while (SHOWN.size() > Math.max(JPushInterface.getLatestNotificationNumber(context), 1)) {
                manager.cancel(SHOWN.removeFirst());
            }
        }
        onNotifyMessageArrived(context, message);
    }

    private Notification defaultNotification(Context context, NotificationManager manager,
                                             NotificationMessage message, Bundle extras) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setClass(context, getClass()).putExtras(extras);
        Intent dismissed = new Intent(ACTION_NOTIFICATION_DISMISSED).setClass(context, getClass()).putExtras(extras);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        String title = TextUtils.isEmpty(message.notificationTitle)
                ? String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                : message.notificationTitle;
        return builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message.notificationContent)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, message.notificationId, opened, flags))
                .setDeleteIntent(PendingIntent.getBroadcast(context, message.notificationId, dismissed, flags))
                .build();
    }
}
