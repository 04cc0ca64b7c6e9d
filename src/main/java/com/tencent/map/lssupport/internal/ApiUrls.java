/*
 * Holds the request URLs and short API names of the SDK's services, fixed once when the class
 * loads. Each URL is chosen by DebugConfig.isDebug: in debug builds the config, trace, route and
 * order URLs are built from the test base address plus the same path as production, otherwise a
 * fixed production address is used. Each API_* name is passed together with its URL, as in the
 * resolveUrl calls of the uploaders.
 */
package com.tencent.map.lssupport.internal;

/**
 * SDK功能API
 */
public final class ApiUrls {

    /**
     * Prefix shared by the debug URLs below; changing it moves all of them at once.
     */
    private static final String TEST_BASE_URL = "http://test-server.example";
    /**
     * Short names handed to resolveUrl next to the matching URL, for example API_ROUTE_UPLOAD with
     * ROUTE_UPLOAD_URL.
     */
    public static final String API_CONFIG = "getconfig"; // 配置API
    public static final String API_TRACE_UPLOAD = "traceupload"; //轨迹上传
    public static final String API_GET_LATEST = "getlatest"; // 获取车辆位置
    public static final String API_ROUTE_UPLOAD = "routeupload";  // 路线上传
    public static final String API_BEST_SORTED = "bestsorted"; // 最优排序
    public static final String API_ORDER_SYNC = "ordersync";  // 订单同步
    public static final String API_ORDER_CHANGE = "orderchange";  // 订单修改
    public static final String API_SEARCH_SDK = "searchsdk";  // 搜索

    /**
     * Read once when the class initialises; every URL below is static final, so flipping the flag
     * later does not switch them.
     */
    private static final boolean isDebug = DebugConfig.isDebug;

    // 下发配置
    public static final String CONFIG_URL = isDebug ?
            TEST_BASE_URL + "/api/v1/mkey/config" : "https://tsp.map.qq.com/api/v1/mkey/config";

    // 车辆轨迹上报
    public static final String TRACE_UPLOAD_URL = isDebug ?
            TEST_BASE_URL + "/api/v1/trace/upload" : "https://tsp.map.qq.com/api/v1/trace/upload";

    // 获取车辆最新的位置
    public static final String TRACE_LATEST_URL = isDebug ?
            TEST_BASE_URL + "/api/v1/trace/getlatest" : "https://tsp.map.qq.com/api/v1/trace/getlatest";

    // 路线上报
    public static final String ROUTE_UPLOAD_URL = isDebug ?
            TEST_BASE_URL + "/api/v1/route/upload" : "https://tsp.map.qq.com/api/v1/route/upload";

    //有终点的最优排序
    public static final String HITCH_RIDE_MATRIX_URL_A = isDebug ? "" : "https://tspapi.map.qq.com/ws/tls/v1/hitch-ride/matrix";

    //没有终点的最优排序
    public static final String HITCH_RIDE_MATRIX_URL_B = !isDebug ? "https://tspapi.map.qq.com/ws/tls/v1/hitch-ride/matrix" : "";

    // 订单同步
    public static final String ORDER_SYNC_URL = isDebug ?
            TEST_BASE_URL + "/api/v1/order/sync" : "https://apis.map.qq.com/ws/tls/v1/order/sync";

    // 订单修改
    public static final String ORDER_CHANGE_URL = isDebug ?
            TEST_BASE_URL + "/api/v1/order/change" : "https://apis.map.qq.com/ws/tls/v1/order/change";
}
