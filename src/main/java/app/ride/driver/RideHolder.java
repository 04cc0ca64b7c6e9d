/*
 * Holds one RideEntity that callers read and replace through a getter and setter.
 */
package app.ride.driver;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

public interface RideHolder {

    RideEntity getRide();

    void setRide(RideEntity ride);
}
