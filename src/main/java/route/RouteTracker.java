/*
 * Contract for a route tracker that stores map points by type string and carries extra key-value
 * data and a yaw listener. It is shut down through stopService and release.
 */
package route;

import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.security.geo.YawListener;

import java.util.List;

public interface RouteTracker {

    /**
     * 是否包含指定 key
     */
    public boolean hasKey(String key);

    /**
     * 对外设置监听
     */
    public void setGeoListener(YawListener yawListener);

    /**
     * 释放资源
     */
    public void release();

    /**
     * 停止服务
     */
    public void stopService();

    /**
     * 设置额外的数据
     */
    public void putExtra(String key, Object value);

    public void addPoints(String type, List<LatLng> points);

    public void setPoints(String type, List<LatLng> points);

    public List<LatLng> getPoints();


}
