package app.net.webview;

/**
 * 向H5发送message
 */
public interface WebMessageSender {

    /**
     * 发送消息
     *
     * @param msg
     */
    void send(String msg);

    /**
     * 发送消息
     *
     * @param msg
     * @param responseCallback 接收h5给出的回调
     */
    void sendWithCallback(String msg, ResponseCallback responseCallback);

}
