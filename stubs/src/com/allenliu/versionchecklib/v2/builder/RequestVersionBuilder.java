// Stand-in for AllenVersionChecker com.allenliu.versionchecklib (not served by any registry here): the version request.
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.v2.a.h;

/**
 * Keeps the version check URL and the reply listener.
 */
public class RequestVersionBuilder {

    private String requestUrl;

    /** setRequestUrl */
    public RequestVersionBuilder a(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    /** request: the listener turns the reply into the dialog data */
    public b a(h requestVersionListener) {
        return new b(requestVersionListener);
    }
}
