/*
 * Route planning result callback that reports either a list of RouteEntity results or an error
 * code with a message.
 */
package map.callback;

import com.evterix.didamap.entity.RouteEntity;

import app.map.listener.RouteResultCallback;

import java.util.ArrayList;

/**
 * 路线规划过程中的callback
 * 1. success表示成功，此时会返回RouteEntity的List
 * 2. failed表示失败，此时会将失败的原因返回
 */
public interface RouteCallback extends RouteResultCallback {

    void success(ArrayList<RouteEntity> routeEntities);

    void failed(int errorcode, String msg);
}
