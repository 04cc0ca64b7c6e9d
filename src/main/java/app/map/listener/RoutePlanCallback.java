/*
 * Callback receiving a start notice and progress values for a RoutePlan.
 */
package app.map.listener;

import com.evterix.didamap.map.routeplan.RoutePlan;

public interface RoutePlanCallback {
    void onRoutePlanStart();
    void onRoutePlanProgress(RoutePlan routePlan, float progress, float totalProgress);
}
