// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): the version request.
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

/**
 * Keeps the version check URL and the reply listener.
 */
public class RequestVersionBuilder {

    private String requestUrl;

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    /** The listener turns the reply into the dialog data. */
    public DownloadBuilder request(RequestVersionListener requestVersionListener) {
        return new DownloadBuilder(requestVersionListener);
    }
}
