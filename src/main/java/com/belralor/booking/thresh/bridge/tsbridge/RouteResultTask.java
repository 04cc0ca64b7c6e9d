/*
 * Converts the first SDK route into a DDETAEntity and hands it to the driver bridge's onResult.
 * RouteCallback.success submits this task to TaskExecutor only when its bridge is non-null, so
 * routeCallback.bridge is set whenever this runs. An empty list, a null first route, or a route
 * without points is reported as a failure.
 */
package com.belralor.booking.thresh.bridge.tsbridge;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.belralor.booking.entity.DDETAEntity;

import java.util.ArrayList;
import java.util.List;

public class RouteResultTask implements Runnable {

    public final RouteCallback routeCallback;
    /**
     * This is a raw list, so each element is cast to RouteEntity when it is read.
     */
    public final ArrayList routeList;

    public RouteResultTask(RouteCallback routeCallback, ArrayList routeList) {
        this.routeCallback = routeCallback;
        this.routeList = routeList;

    }

    @Override
    public void run() {
        if (routeList != null && !routeList.isEmpty()) {
            // Only the first route is used; any alternatives are ignored.
            RouteEntity routeEntity = (RouteEntity)routeList.get(0);
            if (routeEntity != null && routeEntity.getPoints() != null && routeEntity.getPoints().size() != 0) {
                DDETAEntity ddetaEntity = new DDETAEntity();
                ddetaEntity.startPoint = routeCallback.start;
                ddetaEntity.endPoint = routeCallback.end;
                ddetaEntity.isHighLight = routeCallback.isHighLight;
                ddetaEntity.isStart = routeCallback.isStart;
                // The casts truncate; for example, a distance of 1234.9 becomes 1234.
                ddetaEntity.distance = (int) routeEntity.getDistance();
                ddetaEntity.duration = (int) routeEntity.getDuration();
                ddetaEntity.trafficLightCount = routeEntity.getTrafficLightCount();
                List<LatLng> passPoints = new ArrayList<>();
                List<LatLng> points = routeEntity.getPoints();

                for (int j = 0; j < points.size(); ++j) {
                    // Each point is converted to BD coordinates before it is stored in
                    // sdkRouteList.
                    LatLng bdPoint = ((LatLng)points.get(j)).getBDLatLng();
                    passPoints.add(bdPoint);
                }

                ddetaEntity.sdkRouteList = passPoints;
                routeCallback.bridge.onResult(true, ddetaEntity, routeCallback.callback);
            } else {
                routeCallback.bridge.onResult(false, (DDETAEntity)null, routeCallback.callback);
            }
        } else {
            routeCallback.bridge.onResult(false, (DDETAEntity)null, routeCallback.callback);
        }
    }
}
