// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): UIData.
package com.allenliu.versionchecklib.v2.builder;

/**
 * What the update dialog shows.
 */
public class UIData {

    private String title;
    private String content;
    private String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
