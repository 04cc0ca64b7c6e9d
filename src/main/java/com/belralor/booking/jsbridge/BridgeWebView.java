package com.belralor.booking.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView that talks to the page's WebViewJavascriptBridge (the script BridgeWebViewClient injects
 * when a page finishes). The page signals "yy://" to have its message queue fetched, and answers a
 * fetch with "yy://return/<function>/<data>". Native handlers are registered by name; native calls
 * to the page go out as messages, queued in startupMessage until the page is ready.
 */
public class BridgeWebView extends WebView {

    private static final String RETURN_DATA = "yy://return/";
    private static final String FETCH_QUEUE = RETURN_DATA + "_fetchQueue/";
    private static final String JS_PREFIX = "javascript:WebViewJavascriptBridge.";
    private static final String JS_HANDLE_MESSAGE = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    private static final String JS_FETCH_QUEUE = "javascript:WebViewJavascriptBridge._fetchQueue();";
    private static final String CALLBACK_ID_FORMAT = "JAVA_CB_%s";

    private final Map<String, JsCallback> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private BridgeHandler defaultHandler = new BridgeHandler() {
        @Override
        public void handle(String data, JsCallback jsCallback) {
            if (jsCallback != null) {
                jsCallback.call("DefaultHandler response data");
            }
        }
    };
    private List<BridgeMessage> startupMessage = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
    }

    public List<BridgeMessage> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<BridgeMessage> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * A null handler removes the one registered under the name.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        } else {
            messageHandlers.remove(handlerName);
        }
    }

    public void callHandler(String handlerName, String data, JsCallback callBack) {
        doSend(handlerName, data, callBack);
    }

    public void send(String data) {
        send(data, null);
    }

    public void send(String data, JsCallback responseCallback) {
        doSend(null, data, responseCallback);
    }

    /**
     * "yy://return/<function>/<data>": the page's answer to a script this view ran.
     */
    public void handleReturnData(String url) {
        String functionName = getFunctionFromReturnUrl(url);
        JsCallback function = responseCallbacks.get(functionName);
        String data = getDataFromReturnUrl(url);
        if (function != null) {
            function.call(data);
            responseCallbacks.remove(functionName);
        }
    }

    /**
     * Runs jsUrl and keeps returnCallback for the page's answer to it.
     */
    public void loadUrl(String jsUrl, JsCallback returnCallback) {
        loadUrl(jsUrl);
        responseCallbacks.put(parseFunctionName(jsUrl), returnCallback);
    }

    /**
     * Fetches the page's queued messages and hands each to its answer callback or handler.
     */
    public void flushMessageQueue() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }
        loadUrl(JS_FETCH_QUEUE, new JsCallback() {
            @Override
            public void call(String data) {
                List<BridgeMessage> list = BridgeMessage.toArrayList(data);
                for (BridgeMessage message : list) {
                    String responseId = message.getResponseId();
                    if (!TextUtils.isEmpty(responseId)) {
                        JsCallback function = responseCallbacks.get(responseId);
                        if (function != null) {
                            function.call(message.getResponseData());
                            responseCallbacks.remove(responseId);
                        }
                        continue;
                    }
                    final String callbackId = message.getCallbackId();
                    JsCallback responseFunction;
                    if (!TextUtils.isEmpty(callbackId)) {
                        responseFunction = new JsCallback() {
                            @Override
                            public void call(String data) {
                                BridgeMessage response = new BridgeMessage();
                                response.setResponseId(callbackId);
                                response.setResponseData(data);
                                queueMessage(response);
                            }
                        };
                    } else {
                        responseFunction = new JsCallback() {
                            @Override
                            public void call(String data) {
                            }
                        };
                    }
                    BridgeHandler handler = !TextUtils.isEmpty(message.getHandlerName())
                            ? messageHandlers.get(message.getHandlerName()) : defaultHandler;
                    if (handler != null) {
                        handler.handle(message.getData(), responseFunction);
                    }
                }
            }
        });
    }

    /**
     * Sends a message to the page now (on the main thread).
     */
    public void dispatchMessage(BridgeMessage message) {
        String messageJson = message.toJson();
        // The JSON goes inside a single-quoted script string.
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(')", "\\\\'");
        String javascriptCommand = String.format(JS_HANDLE_MESSAGE, messageJson);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            loadUrl(javascriptCommand);
        }
    }

    private void doSend(String handlerName, String data, JsCallback responseCallback) {
        BridgeMessage message = new BridgeMessage();
        if (!TextUtils.isEmpty(data)) {
            message.setData(data);
        }
        if (responseCallback != null) {
            String callbackId = String.format(CALLBACK_ID_FORMAT, ++uniqueId + "_" + SystemClock.currentThreadTimeMillis());
            responseCallbacks.put(callbackId, responseCallback);
            message.setCallbackId(callbackId);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            message.setHandlerName(handlerName);
        }
        queueMessage(message);
    }

    private void queueMessage(BridgeMessage message) {
        if (startupMessage != null) {
            startupMessage.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private static String parseFunctionName(String jsUrl) {
        return jsUrl.replace(JS_PREFIX, "").replaceAll("\\(.*\\);", "");
    }

    private static String getDataFromReturnUrl(String url) {
        if (url.startsWith(FETCH_QUEUE)) {
            return url.replace(FETCH_QUEUE, "");
        }
        String[] functionAndData = url.replace(RETURN_DATA, "").split("/");
        if (functionAndData.length < 2) {
            return null;
        }
        StringBuilder data = new StringBuilder();
        for (int i = 1; i < functionAndData.length; i++) {
            if (i > 1) {
                data.append('/');
            }
            data.append(functionAndData[i]);
        }
        return data.toString();
    }

    private static String getFunctionFromReturnUrl(String url) {
        String[] functionAndData = url.replace(RETURN_DATA, "").split("/");
        return functionAndData.length >= 1 ? functionAndData[0] : null;
    }
}
