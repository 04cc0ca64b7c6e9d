/*
 * Supplies the ride to act on now; findCurrentRide may return null, so callers must check.
 */
package app.ride.driver;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

public interface RideProvider {

    /**
     * 寻找合适的订单
     */
    @Nullable
    RideEntity findCurrentRide();
}
