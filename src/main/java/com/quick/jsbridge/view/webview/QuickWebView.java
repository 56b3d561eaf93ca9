package com.quick.jsbridge.view.webview;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.quick.jsbridge.script.DefaultJsHandler;
import com.quick.jsbridge.script.JsCallback;
import com.quick.jsbridge.script.JsHandler;
import com.quick.jsbridge.script.JsMessage;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with a message bridge to the page's WebViewJavascriptBridge script (injected by
 * BridgeWebViewClient). The page signals queued messages by loading {@code yy://...}; the view
 * then fetches the queue, which the page returns as {@code yy://return/_fetchQueue/<json>}.
 * Calls name a handler registered with registerJsHandler; replies are matched by callback id.
 * Messages sent before the first page has finished wait in the startup queue.
 */
public class QuickWebView extends WebView {

    static final String RETURN_PREFIX = "yy://return/";
    static final String FETCH_QUEUE = "_fetchQueue";

    private final Map<String, JsHandler> messageHandlers = new HashMap<>();
    private final Map<String, JsCallback> responseCallbacks = new HashMap<>();
    private final JsHandler defaultHandler = new DefaultJsHandler();
    private List<JsMessage> startupMessage = new ArrayList<>();
    private long uniqueId = 0;

    public QuickWebView(Context context) {
        super(context);
        init();
    }

    public QuickWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public List<JsMessage> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<JsMessage> startupMessage) {
        this.startupMessage = startupMessage;
    }

    /** The page calls this handler by name; a later registration replaces an earlier one. */
    public void registerJsHandler(String handlerName, JsHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler with data; callback (may be null) gets the page's reply. */
    public void callJsHandler(String handlerName, String data, JsCallback callback) {
        JsMessage m = new JsMessage();
        m.setHandlerName(handlerName);
        m.setData(data);
        if (callback != null) {
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, callback);
            m.setCallbackId(callbackId);
        }
        queueMessage(m);
    }

    private void queueMessage(JsMessage m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /** Hands one message to the page's _handleMessageFromNative. */
    public void dispatchMessage(JsMessage m) {
        runJs("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(m.toJson()) + ");");
    }

    /** Asks the page for its queued messages; they come back through handleReturnUrl. */
    public void fetchMessageQueue() {
        responseCallbacks.put(FETCH_QUEUE, new JsCallback() {
            @Override
            public void onResult(String s) {
                handleQueue(s);
            }
        });
        runJs("WebViewJavascriptBridge._fetchQueue();");
    }

    /** {@code yy://return/<function>/<data>}: gives data to the callback waiting for function. */
    public void handleReturnUrl(String url) {
        String rest = url.substring(RETURN_PREFIX.length());
        int slash = rest.indexOf('/');
        String function = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? "" : rest.substring(slash + 1);
        JsCallback callback = responseCallbacks.remove(function);
        if (callback != null) {
            callback.onResult(data);
        }
    }

    private void handleQueue(String json) {
        for (JsMessage m : JsMessage.toObjectList(json)) {
            if (!TextUtils.isEmpty(m.getResponseId())) {
                // A reply to one of our calls.
                JsCallback callback = responseCallbacks.remove(m.getResponseId());
                if (callback != null) {
                    callback.onResult(m.getResponseData());
                }
                continue;
            }
            final String callbackId = m.getCallbackId();
            JsCallback responder = new JsCallback() {
                @Override
                public void onResult(String s) {
                    if (TextUtils.isEmpty(callbackId)) {
                        return;
                    }
                    JsMessage reply = new JsMessage();
                    reply.setResponseId(callbackId);
                    reply.setResponseData(s);
                    queueMessage(reply);
                }
            };
            JsHandler handler = m.getHandlerName() == null ? null : messageHandlers.get(m.getHandlerName());
            (handler != null ? handler : defaultHandler).handle(m.getData(), responder);
        }
    }

    private void runJs(final String js) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(js, null);
                }
            });
        }
    }
}
