/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.NotificationMessage (JPush is not served by
 * any package registry here).
 */
package cn.jpush.android.api;

/**
 * A pushed notification as handed to JPushMessageReceiver.
 */
public class NotificationMessage {

    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    /**
     * The notification's extras as a JSON string.
     */
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", notificationTitle='" + notificationTitle + "', notificationContent='" + notificationContent
                + "', notificationExtras='" + notificationExtras + "'}";
    }
}
