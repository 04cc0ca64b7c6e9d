/*
 * Delivers one ride and its list of usual routes together, tagged with role and ride id.
 */
package app.ride.callback;

import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;

import java.util.List;

/**
 * 行程与常用路线回调
 */
public interface RideRoutesCallback {
    void onRideRoutesResult(int role, int rideId, RideItemInfoEntity ride,
                             List<UsualRouteEntity> routeList);
}
