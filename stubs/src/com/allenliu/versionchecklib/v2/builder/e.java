// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): UIData under the short name callers use.
package com.allenliu.versionchecklib.v2.builder;

/**
 * What the update dialog shows (UIData).
 */
public class e {

    private String title;
    private String content;
    private String downloadUrl;

    /** create */
    public static e a() {
        return new e();
    }

    /** setDownloadUrl */
    public void a(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /** setTitle */
    public void b(String title) {
        this.title = title;
    }

    /** setContent */
    public void c(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
