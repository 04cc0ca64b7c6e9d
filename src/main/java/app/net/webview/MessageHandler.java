package app.net.webview;

/**
 * webview客户端 消息处理器
 */
public interface MessageHandler {

    /**
     * @param data 消息字符串
     * @param responseCallback 回调
     */
    void handle(String data, ResponseCallback responseCallback);
}
