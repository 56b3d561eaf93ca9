/*
 * Chrome client that passes every page file-input request to the result handler of the history
 * manager it was built with.
 */
package com.quick.jsbridge.view.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quick.jsbridge.filechooser.HistoryManager;

/**
 * Chrome client of a bridged page: file inputs go to the history manager's result handler.
 */
public class BridgeWebChromeClient extends WebChromeClient {

    private final HistoryManager historyManager;

    public BridgeWebChromeClient(HistoryManager historyManager) {
        this.historyManager = historyManager;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning true tells WebView the request was taken, so that handler must later answer
        // filePathCallback, with null if nothing is chosen.
        historyManager.getResultHandler().onShowFileChooser(webView, filePathCallback, fileChooserParams);
        return true;
    }
}
