package route2;

import com.evterix.didamap.entity.LatLng;

import app.map.keys.LocationKeys;
import app.map.keys.TencentRouteRequest;

/**
 * Driving route from the Tencent direction service with the app's configured map key (used while
 * the passenger-home web-service flag is off). Delivers a TencentRouteData whose status is 0, or
 * onFailure.
 */
public class DirectionQueryDefault extends QqDrivingDirection {

    private final TencentRouteRequest request = new TencentRouteRequest();

    @Override
    public <T> void requestRoute(LatLng from, LatLng to, String departureTime, final Callback2<T> callback) {
        request.fetchKey(from, to, departureTime, new LocationKeys.Callback2<T>() {
            @Override
            public void success(T data) {
                if (callback != null) {
                    callback.success(data);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
}
