/*
 * Stand-in for the JMessage SDK's cn.jpush.im.android.api.enums.ContentType (JMessage is not
 * served by any package registry here). Only the kinds the app uses.
 */
package cn.jpush.im.android.api.enums;

/**
 * Kind of a message's content.
 */
public enum ContentType {
    text,
    voice
}
