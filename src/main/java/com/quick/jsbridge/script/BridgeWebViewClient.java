package com.quick.jsbridge.script;

import static android.os.Build.VERSION_CODES.LOLLIPOP;
import static android.os.Build.VERSION_CODES.N;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quick.jsbridge.view.webview.QuickWebView;
import com.quick.jsbridge.view.webview.WebViewDelegate;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 桥接WebViewClient类，扩展默认的WebViewClient以处理Bridge特定的逻辑
 */
public class BridgeWebViewClient extends WebViewClient {
    /**
     * WebView实例
     */
    private QuickWebView webView;
    
    /**
     * WebViewDelegate实例，用于处理WebView中的各种回调
     */
    private WebViewDelegate bridge;

    /**
     * 构造函数
     *
     * @param webView WebView实例
     * @param bridge  WebViewDelegate实例
     */
    public BridgeWebViewClient(QuickWebView webView, WebViewDelegate bridge) {
        this.webView = webView;
        this.bridge = bridge;
    }

    /**
     * API Level 21之前的资源拦截方法
     *
     * @param webView WebView实例
     * @param url     资源URL
     * @return WebResourceResponse 返回的资源响应，如为null则加载原始资源
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // API Level 21及以上的设备使用新方法，此方法只处理低版本
        if (android.os.Build.VERSION.SDK_INT >= LOLLIPOP) {
            // On API 21+ the default request overload calls this one when it falls back to super.
            // Deferring to super here keeps the delegate from being asked twice for one URL.
            return super.shouldInterceptRequest(webView, url);
        }
        return bridge.interceptRequest(webView, url);
    }

    /**
     * API Level 21及以上的资源拦截方法
     *
     * @param webView WebView实例
     * @param request 资源请求
     * @return WebResourceResponse 返回的资源响应，如为null则加载原始资源
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        WebResourceResponse resourceResponse = null;
        if (android.os.Build.VERSION.SDK_INT >= LOLLIPOP) {
            resourceResponse = bridge.interceptRequest(webView, request.getUrl().toString());
        }
        // A null from the delegate means no interception, so WebView loads the resource normally.
        if (resourceResponse == null) {
            return super.shouldInterceptRequest(webView, request);
        } else {
            return resourceResponse;
        }
    }

    /**
     * API Level 24之前的URL加载拦截方法
     *
     * @param webView WebView实例
     * @param url     要加载的URL
     * @return boolean 始终为true，URL均由本类或WebViewDelegate处理
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // A decoded copy of the URL is used for the prefix checks. If it cannot be decoded,
        // the URL stays as given.
        String decodedUrl = url;
        try {
            // URL解码
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // 处理JavaScript消息返回
        if (decodedUrl.startsWith("yy://return/")) {
            this.webView.handleReturnUrl(decodedUrl);
            return true;
        }
        // 处理JavaScript消息队列
        if (decodedUrl.startsWith("yy://")) {
            this.webView.fetchMessageQueue();
            return true;
        }
        // Every other URL goes to the delegate. Returning true means WebView never navigates on
        // its own here.
        bridge.overrideUrlLoading(webView, url);
        return true;
    }

    /**
     * API Level 24及以上的URL加载拦截方法
     *
     * @param webView WebView实例
     * @param request URL请求
     * @return boolean 是否已处理该URL，true表示已处理，false表示需要WebView自己处理
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        if (android.os.Build.VERSION.SDK_INT >= N) {
            String url = request.getUrl().toString();
            if (request.isRedirect()) { // 是URL重定向
                bridge.overrideUrlLoading(webView, url);
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(webView, request);
    }

    /**
     * 页面开始加载回调
     *
     * @param webView WebView实例
     * @param url     开始加载的URL
     * @param bitmap  Favicon图标
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        bridge.onPageStarted(webView, url, bitmap);
    }

    /**
     * 更新访问历史记录
     * 空实现，可由子类覆盖
     *
     * @param webView    WebView实例
     * @param url        访问的URL
     * @param isReload   是否是重新加载
     */
    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
    }

    /**
     * 页面加载完成回调
     *
     * @param webView WebView实例
     * @param url     加载完成的URL
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        // The bridge script is injected on every finished page, before startup messages are
        // dispatched.
        super.onPageFinished(webView, url);
        // 注入基础JavaScript代码
        ScriptInjector.injectScript(webView, "WebViewJavascriptBridge.js");

        // 处理启动消息队列
        if (this.webView.getStartupMessage() != null) {
            for (JsMessage m : this.webView.getStartupMessage()) {
                this.webView.dispatchMessage(m);
            }
            // Cleared so later page loads do not dispatch the same messages again.
            this.webView.setStartupMessage(null);
        }
        bridge.onPageFinished(webView, url);
    }

    /**
     * API Level 23及以上的接收错误回调
     *
     * @param webView WebView实例
     * @param request URL请求
     * @param error   错误
     */
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        bridge.onReceivedError(webView, request.getUrl().toString(), error.getErrorCode(), error.getDescription().toString());
    }

    /**
     * API Level 23之前的接收错误回调
     *
     * @param webView     WebView实例
     * @param errorCode   错误码
     * @param description 错误描述
     * @param failingUrl  失败URL
     */
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        bridge.onReceivedError(webView, failingUrl, errorCode, description);
    }

    /**
     * API Level 23及以上的HTTP错误回调
     *
     * @param webView  WebView实例
     * @param request  URL请求
     * @param response 错误响应
     */
    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
        super.onReceivedHttpError(webView, request, response);
        // The HTTP status is passed as the error code through the same delegate call as network
        // errors. WebViewClient error codes are negative, HTTP statuses positive.
        bridge.onReceivedError(webView, request.getUrl().toString(), response.getStatusCode(), response.getReasonPhrase());
    }

    /**
     * SSL错误回调
     *
     * @param webView     WebView实例
     * @param handler     SslErrorHandler
     * @param sslError    SSL错误
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
        // super is not called, since its default cancels the load. The delegate alone decides
        // whether to proceed or cancel.
        bridge.onReceivedSslError(webView, handler, sslError);
    }
}
