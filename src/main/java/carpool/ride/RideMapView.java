/*
 * View-side contract for a ride map. It covers readiness checks, padding, zoom and mode, listeners
 * for route planning and camera changes, and showing rides and point markers.
 */
package carpool.ride;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.common.fragment.BaseMapFragment;
import app.map.listener.MapInteractionListener;

public interface RideMapView {
    void setMapPadding(int searchMylocationBottomPadding);

    boolean isMapReady();

    boolean isMapLoaded();

    /**
     * Varargs parameter, so callers may pass no ride, one ride, several rides or an array.
     */
    void showRides(RideEntity... allRideList);

    void setMapListener(BaseMapFragment.RoutePlanListener pickPointListener);

    void setCameraChangeListener(MapInteractionListener pickPointCameraListener);

    void addMarker(MapPointEntity mapPointEntity);

    void setZoomLevel(int zoom);

    boolean isFollowing();

    void setMapMode(int mapMode);
}
