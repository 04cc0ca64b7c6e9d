package app.route.callback2;

import com.evterix.didamap.entity.RouteInfo;

/**
 * 路线回调接口
 */
public interface RouteCallback {
    /**
     * 路线规划成功回调
     * @param routes 规划好的路线数组
     */
    void onRoutesReceived(RouteInfo[] routes);
    
    /**
     * 路线规划失败回调
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    void onRouteError(int errorCode, String errorMessage);
}
