/*
 * Serializable holder for one page's settings: url, style and orientation with defaults, plus a
 * title, an article id and two JSON strings behind getters and setters.
 */
package com.quick.jsbridge.bean;

import java.io.Serializable;

public class QuickBean implements Serializable {
    /** 页面url */
    public String pageUrl="about:blank";
    /**页面的样式，是全屏还是带title样式*/
    public int pageStyle=1;
    /**页面的朝向，是纵向还是横向*/
    public int orientation=1;

    public String myTitle;
    public String collectArticleId;
    public String baseJsonInfo;
    public String jsonInfo;


    public String getMyTitle() {
        return myTitle;
    }

    public void setMyTitle(String myTitle) {
        this.myTitle = myTitle;
    }

    public String getCollectArticleId() {
        return collectArticleId;
    }

    public void setCollectArticleId(String collectArticleId) {
        this.collectArticleId = collectArticleId;
    }

    public String getBaseJsonInfo() {
        return baseJsonInfo;
    }

    public void setBaseJsonInfo(String baseJsonInfo) {
        this.baseJsonInfo = baseJsonInfo;
    }

    public String getJsonInfo() {
        return jsonInfo;
    }

    public void setJsonInfo(String jsonInfo) {
        this.jsonInfo = jsonInfo;
    }

    public QuickBean() {
    }
    /**
     * Only pageUrl changes; pageStyle and orientation keep their default of 1.
     */
    public QuickBean(String url) {
        this.pageUrl=url;
    }
    /**
     * Carries over only pageUrl, pageStyle and orientation; myTitle, collectArticleId,
     * baseJsonInfo and jsonInfo stay null in the new bean.
     */
    public QuickBean copy(){
        QuickBean bean=new QuickBean();
        bean.orientation=orientation;
        bean.pageStyle=pageStyle;
        bean.pageUrl=pageUrl;
        return bean;
    }
}
