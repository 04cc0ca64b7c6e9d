/*
 * Delivers a ride's details, keyed by ride id, to a listener.
 */
package app.ride.callback;

import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;

/**
 * 行程信息回调
 */
public interface RideItemCallback {
    void onRideItemResult(int rideId, RideItemInfoEntity ride);
}
