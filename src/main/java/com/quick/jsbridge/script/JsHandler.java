package com.quick.jsbridge.script;

/**
 * JavaScript处理器接口
 * 用于处理来自JavaScript的调用请求
 */
public interface JsHandler {
    /**
     * 处理JavaScript调用
     *
     * @param params   JavaScript传递的参数
     * @param callback 回调接口，用于返回处理结果到JavaScript
     */
    void handle(String params, JsCallback callback);
}
