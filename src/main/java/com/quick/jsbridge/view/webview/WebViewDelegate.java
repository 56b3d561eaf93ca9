package com.quick.jsbridge.view.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Receives what BridgeWebViewClient does not handle itself: ordinary URLs, page events and errors.
 */
public interface WebViewDelegate {

    /** A response to serve instead of loading the URL, or null to load it normally. */
    WebResourceResponse interceptRequest(WebView webView, String url);

    /** Opens a URL that is not a bridge message. */
    void overrideUrlLoading(WebView webView, String url);

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageFinished(WebView webView, String url);

    /** errorCode is a WebViewClient.ERROR_* value (negative) or an HTTP status (positive). */
    void onReceivedError(WebView webView, String url, int errorCode, String description);

    /** Decides whether to proceed or cancel; the client does not. */
    void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error);
}
