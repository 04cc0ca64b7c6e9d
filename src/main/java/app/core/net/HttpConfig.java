package app.core.net;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Network settings supplied by the host. MapSdk keeps one through setHttpConfig, and it is null
 * until set.
 */
public interface HttpConfig {
    OkHttpClient getHttpClient();

    /**
     * 获取公参集合
     * @return 公参
     */
    Map<String,String> getCommonParams();

    /**
     * 自定义请求头
     * @return 自定义请求头
     */
    Map<String,String> getCustomHeaders();

    /**
     *
     * @return 接口域名
     */
    String getHost();

    /***
     * 请求参数进行签名
     * @return 签名串
     */
    String signParams(Map<String, String> params);
}
