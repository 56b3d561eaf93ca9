/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (JPush is not served by any
 * package registry here). Push itself is delivered by the host: it sends the intents named below to
 * the app's JPushMessageReceiver. This class keeps the SDK's device state in its own
 * SharedPreferences and answers its calls by broadcasting to that receiver.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.UUID;

/**
 * Push SDK entry point: init, alias, stop/resume and the notification limit.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";

    private static final String PREFS = "jpush_standin";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Registers the device once (the id is kept), then tells the app's receiver the registration
     * id, that it is connected and whether notifications are enabled.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = prefs(app);
        String registrationId = prefs.getString("registrationId", null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
        prefs.edit().putString("registrationId", registrationId).putBoolean("inited", true).apply();
        deliver(app, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, registrationId));
        deliver(app, new Intent(ACTION_CONNECTION_CHANGE).putExtra(EXTRA_CONNECTION_CHANGE, true));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        deliver(app, new Intent(JPushMessageReceiver.ACTION_NOTIFICATION_SETTINGS_CHECK)
                .putExtra(JPushMessageReceiver.EXTRA_SETTINGS_ON, nm != null && nm.areNotificationsEnabled())
                .putExtra(JPushMessageReceiver.EXTRA_SETTINGS_SOURCE, 0));
    }

    /**
     * How many notifications stay in the status bar; older ones are removed.
     */
    public static void setLatestNotificationNumber(Context context, int maxNum) {
        prefs(context).edit().putInt("latestNotificationNumber", maxNum).apply();
    }

    /**
     * Stand-in addition: the limit set by setLatestNotificationNumber (the SDK's default is 5).
     */
    public static int getLatestNotificationNumber(Context context) {
        return prefs(context).getInt("latestNotificationNumber", 5);
    }

    /**
     * Stores the alias; the result goes to the receiver's onAliasOperatorResult.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        deliverAliasResult(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        deliverAliasResult(context, sequence, null);
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registrationId", "");
    }

    /**
     * While stopped, pushed notifications and messages are dropped.
     */
    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    private static void deliverAliasResult(Context context, int sequence, String alias) {
        deliver(context.getApplicationContext(), new Intent(JPushMessageReceiver.ACTION_ALIAS_RESULT)
                .putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence)
                .putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias)
                .putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, 0));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Later on the main thread (as the SDK answers asynchronously), sends the intent, addressed
     * explicitly, to every receiver of this package that extends JPushMessageReceiver (as declared
     * in the manifest).
     */
    private static void deliver(Context context, Intent intent) {
        new Handler(Looper.getMainLooper()).post(() -> {
            PackageInfo info;
            try {
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
            if (info.receivers == null) {
                return;
            }
            for (ActivityInfo receiver : info.receivers) {
                try {
                    Class<?> type = Class.forName(receiver.name, false, context.getClassLoader());
                    if (JPushMessageReceiver.class.isAssignableFrom(type)) {
                        context.sendBroadcast(new Intent(intent).setClassName(receiver.packageName, receiver.name));
                    }
                } catch (ClassNotFoundException ignored) {
                    // not one of ours
                }
            }
        });
    }
}
