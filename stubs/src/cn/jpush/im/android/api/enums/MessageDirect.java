/*
 * Stand-in for the JMessage SDK's cn.jpush.im.android.api.enums.MessageDirect (JMessage is not
 * served by any package registry here).
 */
package cn.jpush.im.android.api.enums;

/**
 * Whether a message was sent by the logged-in user or received by them.
 */
public enum MessageDirect {
    send,
    receive
}
