/*
 * Stand-in for the JMessage SDK's cn.jpush.im.android.api.content.TextContent (JMessage is not
 * served by any package registry here).
 */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * A text message's content.
 */
public class TextContent extends MessageContent {

    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.text;
    }
}
