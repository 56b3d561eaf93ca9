/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.CustomMessage (JPush is not served by any
 * package registry here).
 */
package cn.jpush.android.api;

/**
 * A pushed custom (in-app) message as handed to JPushMessageReceiver.onMessage.
 */
public class CustomMessage {

    public String messageId;
    public String title;
    public String message;
    public String contentType;
    /**
     * The message's extras as a JSON string.
     */
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', contentType='" + contentType + "', extra='" + extra + "'}";
    }
}
