package com.quick.core.util.web;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

/**
 * Prepares the WebView state before a page URL is loaded.
 */
public class WebUrlHelper {

    /** Lets http(s) pages keep their session cookies. */
    public static void beforeLoad(Context context, String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
