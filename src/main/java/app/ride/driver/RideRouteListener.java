package app.ride.driver;

import java.util.List;

/**
 * 订单
 */
public interface RideRouteListener {

    /**
     * This takes a long booking id, while DriverRideView.setRideId takes a String order number.
     */
    void setRideId(long bookingId);

    /**
     *
     * @param rlist 经过的途经点
     * @param navigationStatue 导航状态
     * @param routeStatus
     * @param navigationEnable
     * @param distance
     * @param routeEta
     * @param zoom 缩放值
     * @param mode
     * @param flags
     */
    void updateRoute(List<String> rlist, long distance, int navigationStatue, int routeStatus,
            int navigationEnable, int routeEta, int zoom, int mode, int flags);
}
