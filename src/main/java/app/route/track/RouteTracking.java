/*
 * Route tracking contract: set a listener, start, restart or stop tracking along LatLng points,
 * read them back, check a file, release.
 */
package app.route.track;

import app.yaw.guard.YawStateListener;

import com.evterix.didamap.entity.LatLng;

import java.util.List;

public interface RouteTracking {

    void setCallback(YawStateListener yawStateListener);

    void notifyEvent(String t, Object obj);

    /**
     * 开始轨迹
     */
    void startTracking(String orderId, List<LatLng> points);

    boolean fileExists(String outPath);

    void restartTracking(String orderId, List<LatLng> points);

    List<LatLng> getPoints();

    void release();

    void stopService();
}
