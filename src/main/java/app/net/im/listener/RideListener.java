/*
 * Receives ride updates; ImManager.onBidding calls onRideUpdate once per converted bidding entity.
 */
package app.net.im.listener;

import com.belralor.booking.driver.entity.OnAirRideEntity;

/**
 * 关于订单状态的监听。
 */
public interface RideListener extends ImListener {

    void onRideUpdate(OnAirRideEntity rideEntity);
}
