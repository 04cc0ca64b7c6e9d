/*
 * Listener for changes to an in-progress ride: updates, with a flag for refetching route data,
 * added rides, start and end, loading, refresh, point changes and status codes.
 */
package carpool.ride;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.driver.entity.OnAirRideEntity;

public interface OnAirRideListener {

    void onRideUpdated(OnAirRideEntity ride, boolean needRefreshRouteData);

    void onRideAdded(OnAirRideEntity newRide);

    void onRideStarted();

    void onRideEnded();

    void onLoadingChanged(boolean isLoading);

    void onRideRefresh();

    void onPointChanged(MapPointEntity mapPointEntity);

    void onStatusChanged(int status);
}
