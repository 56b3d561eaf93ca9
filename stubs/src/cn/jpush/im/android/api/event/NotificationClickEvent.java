/*
 * Stand-in for the JMessage SDK's cn.jpush.im.android.api.event.NotificationClickEvent (JMessage
 * is not served by any package registry here).
 */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

/**
 * The user tapped the notification of a received message.
 */
public class NotificationClickEvent {

    private final Message message;

    public NotificationClickEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
