package com.quick.jsbridge.script;

/**
 * JavaScript回调接口
 * 用于处理来自WebView中JavaScript的回调
 */
public interface JsCallback {
    /**
     * JavaScript回调结果处理
     *
     * @param s JavaScript返回的结果数据
     */
    void onResult(String s);
}
