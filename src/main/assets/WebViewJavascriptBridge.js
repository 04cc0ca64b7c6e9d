// The page side of the app's web bridge (com.belralor.booking.jsbridge.BridgeWebView): injected by
// BridgeWebViewClient after each page load. The page queues messages and signals "yy://"; native code
// fetches the queue with _fetchQueue() (answered as "yy://return/_fetchQueue/<json>") and delivers its
// messages with _handleMessageFromNative(<json>). Messages carry handlerName, data, callbackId,
// responseId and responseData, as BridgeMessage reads and writes them.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var SCHEME = 'yy://';
    var sendQueue = [];
    var receiveQueue = [];
    var handlers = {};
    var callbacks = {};
    var uniqueId = 1;
    var signalFrame = document.createElement('iframe');
    signalFrame.style.display = 'none';
    document.documentElement.appendChild(signalFrame);

    function signal(url) {
        signalFrame.src = url;
    }

    function init(handler) {
        bridge._messageHandler = handler;
        var queued = receiveQueue;
        receiveQueue = null;
        for (var i = 0; i < queued.length; i++) {
            dispatch(queued[i]);
        }
    }

    function send(data, responseCallback) {
        doSend({ data: data }, responseCallback);
    }

    function registerHandler(name, handler) {
        handlers[name] = handler;
    }

    function callHandler(name, data, responseCallback) {
        doSend({ handlerName: name, data: data }, responseCallback);
    }

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            callbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendQueue.push(message);
        signal(SCHEME);
    }

    function fetchQueue() {
        var json = JSON.stringify(sendQueue);
        sendQueue = [];
        signal(SCHEME + 'return/_fetchQueue/' + encodeURIComponent(json));
    }

    function dispatch(json) {
        setTimeout(function () {
            var message = JSON.parse(json);
            if (message.responseId) {
                var callback = callbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                    delete callbacks[message.responseId];
                }
                return;
            }
            var respond;
            if (message.callbackId) {
                var callbackId = message.callbackId;
                respond = function (responseData) {
                    doSend({ responseId: callbackId, responseData: responseData });
                };
            }
            var handler = message.handlerName ? handlers[message.handlerName] : bridge._messageHandler;
            if (handler) {
                handler(message.data, respond || function () {});
            }
        });
    }

    function handleMessageFromNative(json) {
        if (receiveQueue) {
            receiveQueue.push(json);
        } else {
            dispatch(json);
        }
    }

    var bridge = window.WebViewJavascriptBridge = {
        init: init,
        send: send,
        registerHandler: registerHandler,
        callHandler: callHandler,
        _fetchQueue: fetchQueue,
        _handleMessageFromNative: handleMessageFromNative
    };
    var ready = document.createEvent('Events');
    ready.initEvent('WebViewJavascriptBridgeReady');
    ready.bridge = bridge;
    document.dispatchEvent(ready);
})();
