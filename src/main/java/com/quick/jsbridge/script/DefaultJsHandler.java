package com.quick.jsbridge.script;

/**
 * JavaScript处理器默认实现类
 * 处理通用的JavaScript调用请求
 */
public class DefaultJsHandler implements JsHandler {
    /**
     * 处理器名称
     */
    String handlerName = "DefaultHandler";

    /**
     * 处理JavaScript调用请求
     *
     * @param params   JavaScript传递的参数
     * @param callback 回调接口，用于返回处理结果到JavaScript
     */
    @Override
    public void handle(String params, JsCallback callback) {
        // A null callback is tolerated; otherwise the same fixed reply is sent whatever params
        // hold.
        if (callback != null) {
            callback.onResult("DefaultHandler response data");
        }
    }
}
