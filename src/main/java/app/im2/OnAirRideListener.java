/*
 * Listener that receives an updated on-air ride entity.
 */
package app.im2;

import com.belralor.booking.driver.entity.OnAirRideEntity;

public interface OnAirRideListener extends BaseListener {
    void onAirRideUpdated(OnAirRideEntity onAirRideEntity);
}
