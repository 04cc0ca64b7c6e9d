/*
 * Controls an on-air panel: visibility, starting and stopping, an int state, and showing a ride,
 * optionally animated, or a map point.
 */
package app.ride.driver;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.driver.entity.OnAirRideEntity;

public interface OnAirView {
    void setOnAirVisible(boolean visible);

    void startOnAir();

    void setOnAirState(int state);

    void stopOnAir();

    void showOnAirRide(OnAirRideEntity model);

    void showOnAirPoint(MapPointEntity point);

    void showOnAirRideAnimated(OnAirRideEntity model, boolean animated);

    void hideOnAir();
}
