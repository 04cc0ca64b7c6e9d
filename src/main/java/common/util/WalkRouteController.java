package common.util;

import com.evterix.didamap.entity.LatLng;

import java.util.List;

/**
 * Plans walking routes from the passenger's position to the pickup point for the shared-trip map
 * helpers; results go to a WalkRouteListener.
 */
public interface WalkRouteController<T> {

    /**
     * Whether a walk route should be planned between the two points; false means the caller draws
     * its own straight line.
     */
    boolean shouldPlan(LatLng start, LatLng end);

    void planRoute(LatLng start, LatLng end);

    /**
     * While cancelled, planned routes are dropped instead of reaching the listener.
     */
    void setCancelled(boolean cancelled);

    void release();

    interface WalkRouteListener<T> {
        void onWalkRoutePlanned(List<T> routes);
    }
}
