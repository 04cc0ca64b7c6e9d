/*
 * Defines an asynchronous route lookup that reports through success or failure callbacks, and
 * builds cache keys for ride routes.
 */
package route2;

import com.evterix.didamap.entity.LatLng;

public abstract class DirectionQuery {

    /**
     * The key is rideId_planStartTime, or rideId_lat_lng_planStartTime when a start point is
     * given; the end point never affects it.
     */
    public static String buildRideKey(LatLng start, LatLng end, String rideId, String planStartTime) {
        StringBuilder builder = new StringBuilder();
        if (start == null) {
            builder.append(rideId);
            builder.append("_");
            builder.append(planStartTime);
        } else {
            builder.append(rideId);
            builder.append("_");
            builder.append(start.lat);
            builder.append("_");
            builder.append(start.lng);
            builder.append("_");
            builder.append(planStartTime);
        }

        return builder.toString();
    }

    /**
     * 请求路线
     */
    public abstract <T> void requestRoute(LatLng destlatlng, LatLng cacheEndLatlng, String currentTrackId, Callback2<T> callback);


    /**
     * success carries the typed route result, and onFailure carries nothing.
     */
    public interface Callback2<T> {
        void success(T result);

        void onFailure();
    }
}
