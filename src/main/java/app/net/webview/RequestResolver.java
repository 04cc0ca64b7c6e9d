package app.net.webview;

import java.util.Map;

/**
 * WebView 客户端接口执行请求
 */
public interface RequestResolver {

    /**
     * 解析h5请求、以map的结构返回结果
     *
     * @param data 请求的消息body
     * @param callback 异步回调
     * @return 请求处理结果
     */
    Map<String, Object> resolve(String data, ResponseCallback callback);

}
