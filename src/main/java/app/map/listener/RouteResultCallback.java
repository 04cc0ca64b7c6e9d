/*
 * Route result callback: a RouteEntity list on success, or a code and message.
 */
package app.map.listener;

import com.evterix.didamap.entity.RouteEntity;

import java.util.ArrayList;

public interface RouteResultCallback {
    void success(ArrayList<RouteEntity> routeSources);

    void failed(int resultCode, String msg);
}
