/*
 * Stand-in for the JMessage SDK's cn.jpush.im.android.api.content.MessageContent (JMessage is not
 * served by any package registry here).
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * Content of a message.
 */
public abstract class MessageContent {

    public abstract ContentType getContentType();
}
