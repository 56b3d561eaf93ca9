package com.quick.jsbridge.filechooser;

import com.google.gson.Gson;
import com.quick.jsbridge.view.webview.QuickWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends page events and results to the page's bridge handlers of the same name. An event counts as
 * registered when the page controller holds a param under its name (PageController.putParam).
 */
public class JsInvoker {

    private final QuickWebView webView;
    private final HashMap<String, String> params;

    public JsInvoker(QuickWebView webView, HashMap<String, String> params) {
        this.webView = webView;
        this.params = params;
    }

    public boolean isEventRegistered(String event) {
        return params.containsKey(event);
    }

    public void firePageResume() {
        fire("OnPageResume", "{}");
    }

    public void firePagePause() {
        fire("OnPagePause", "{}");
    }

    public void fireNbBack() {
        fire("OnClickNbBack", "{}");
    }

    public void fireNbLeft() {
        fire("OnClickNbLeft", "{}");
    }

    public void fireNbTitle(int index) {
        fire("OnClickNbTitle", "{\"which\":" + index + "}");
    }

    public void fireNbRight(int index) {
        fire("OnClickNbRight", "{\"which\":" + index + "}");
    }

    /** A result another page sent back (resultCode, resultData). */
    public void sendResultData(Map<String, Object> result) {
        fire("OnPageResult", new Gson().toJson(result));
    }

    public void sendScanResult(Map<String, Object> result) {
        fire("OnScanResult", new Gson().toJson(result));
    }

    /** Picked photos or a chosen file. */
    public void sendSelectResult(Map<String, Object> result) {
        fire("OnChooseResult", new Gson().toJson(result));
    }

    private void fire(String event, String data) {
        webView.callJsHandler(event, data, null);
    }
}
