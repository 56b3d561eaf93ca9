// Page side of the QuickWebView bridge (injected by BridgeWebViewClient on every finished page).
// The page calls WebViewJavascriptBridge.callHandler(name, data, callback) and
// registerHandler(name, function (data, respond) {...}). Outgoing messages are queued and signalled
// by loading yy://__QUEUE_MESSAGE__/ in a hidden iframe; the app then calls _fetchQueue, which
// returns the queue as yy://return/_fetchQueue/<json>. The app calls in with _handleMessageFromNative.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var sendQueue = [];
    var handlers = {};
    var callbacks = {};
    var uniqueId = 1;
    var iframe = document.createElement('iframe');
    iframe.style.display = 'none';
    document.documentElement.appendChild(iframe);

    function send(message) {
        sendQueue.push(message);
        iframe.src = 'yy://__QUEUE_MESSAGE__/';
    }

    function callHandler(handlerName, data, callback) {
        var message = {handlerName: handlerName, data: data};
        if (callback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            callbacks[callbackId] = callback;
            message.callbackId = callbackId;
        }
        send(message);
    }

    function registerHandler(handlerName, handler) {
        handlers[handlerName] = handler;
    }

    function _fetchQueue() {
        var json = JSON.stringify(sendQueue);
        sendQueue = [];
        iframe.src = 'yy://return/_fetchQueue/' + encodeURIComponent(json);
    }

    function _handleMessageFromNative(json) {
        var message = JSON.parse(json);
        if (message.responseId) {
            var callback = callbacks[message.responseId];
            if (callback) {
                delete callbacks[message.responseId];
                callback(message.responseData);
            }
            return;
        }
        var respond = function () {};
        if (message.callbackId) {
            var callbackId = message.callbackId;
            respond = function (responseData) {
                send({responseId: callbackId, responseData: responseData});
            };
        }
        var handler = handlers[message.handlerName] || bridge._messageHandler;
        if (handler) {
            handler(message.data, respond);
        }
    }

    var bridge = window.WebViewJavascriptBridge = {
        init: function (messageHandler) {
            bridge._messageHandler = messageHandler;
        },
        registerHandler: registerHandler,
        callHandler: callHandler,
        _fetchQueue: _fetchQueue,
        _handleMessageFromNative: _handleMessageFromNative
    };
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = bridge;
    document.dispatchEvent(readyEvent);
})();
