/*
 * Plain mutable holder for an app id, a news id and push content, all strings. Each one is stored
 * and returned unchanged by its own getter and setter, and each starts null.
 */
package com.zalvilix.petro.repmodels;

public class PushMsgResponseModel {

    private String appId;
    private String newsId;
    private String push_content;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    /**
     * The accessors keep the field's underscore spelling, so bean-style property lookup sees
     * push_content.
     */
    public String getPush_content() {
        return push_content;
    }

    public void setPush_content(String push_content) {
        this.push_content = push_content;
    }
}
