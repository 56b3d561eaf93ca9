package com.quick.jsbridge.filechooser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quick.jsbridge.view.JsBridgeView;
import com.quick.jsbridge.view.webview.WebViewChromeListener;
import com.quick.jsbridge.view.webview.WebViewDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the URLs of the pages that finished loading (newest last, no repeats in a row, no blank
 * page), opens the URLs the bridge does not handle, shows load errors of the page itself on the
 * host's status view, and owns the file chooser that answers file inputs and their results.
 */
public class HistoryManager implements WebViewDelegate {

    private final JsBridgeView host;
    private final List<String> historyUrls = new ArrayList<>();
    private final WebViewChromeListener resultHandler;

    public HistoryManager(JsBridgeView host) {
        this.host = host;
        this.resultHandler = new FileChooserHandler(host);
    }

    public JsBridgeView getHost() {
        return host;
    }

    /** The live list; callers may drop entries from it. */
    public List<String> getHistoryUrls() {
        return historyUrls;
    }

    public WebViewChromeListener getResultHandler() {
        return resultHandler;
    }

    @Override
    public WebResourceResponse interceptRequest(WebView webView, String url) {
        return null;
    }

    /** Web and file URLs load in the view; any other scheme (tel:, mailto:, apps) goes to the system. */
    @Override
    public void overrideUrlLoading(WebView webView, String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || scheme.startsWith("http") || "file".equals(scheme) || "about".equals(scheme)) {
            webView.loadUrl(url);
            return;
        }
        try {
            host.getPageControl().getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        host.getPageControl().getStatusView().showContent();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (url == null || PageController.BLANK_URL.equals(url)) {
            return;
        }
        if (historyUrls.isEmpty() || !url.equals(historyUrls.get(historyUrls.size() - 1))) {
            historyUrls.add(url);
        }
    }

    /** Only errors of the page itself are shown; failed images or scripts are ignored. */
    @Override
    public void onReceivedError(final WebView webView, String url, int errorCode, String description) {
        if (url == null || !url.equals(webView.getUrl())) {
            return;
        }
        int status = errorCode == WebViewClient.ERROR_TIMEOUT ? 2 : errorCode < 0 ? 0 : 1;
        host.getPageControl().getStatusView().showError(status);
    }

    /** Pages with certificate errors are not loaded. */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
