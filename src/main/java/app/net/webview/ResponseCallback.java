package app.net.webview;

/**
 * 消息异步执行完的，回调接口
 */
public interface ResponseCallback {
    /**
     * 异步回调
     * @param data 响应数据
     */
    void onResult(String data);
}
