/*
 * Converts the first route from a map SDK search into a DDETAEntity and answers through the owning
 * bridge's onResult. The entity is marked routeStatus 1. A null or empty list, a null first entry
 * or a route without points is answered as a failure, code -1.
 */
package com.belralor.booking.thresh.bridge.tsbridge;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.belralor.booking.entity.DDETAEntity;

import java.util.ArrayList;
import java.util.List;

public class RouteResultRunnable implements Runnable{

    public final RouteCallback routeCallback;
    /**
     * Raw list whose first element is cast to RouteEntity; an element of another type throws
     * ClassCastException.
     */
    public final ArrayList routeList;

    public RouteResultRunnable(final RouteCallback routeCallback, final ArrayList routeList) {
        this.routeCallback = routeCallback;
        this.routeList = routeList;
    }

    @Override
    public void run() {
        if (routeList != null && !routeList.isEmpty()) {

            RouteEntity tencentEntity = (RouteEntity) this.routeList.get(0);
            if (tencentEntity != null && tencentEntity.getPoints() != null && tencentEntity.getPoints().size() != 0) {
                DDETAEntity ddetaEntity = new DDETAEntity();
                ddetaEntity.startPoint = routeCallback.start;
                ddetaEntity.endPoint = routeCallback.end;
                // Distance and duration are truncated toward zero, so 1234.9 becomes 1234.
                ddetaEntity.distance = (int) tencentEntity.getDistance();
                ddetaEntity.duration = (int) tencentEntity.getDuration();
                ddetaEntity.routeStatus = 1;
                ddetaEntity.fee = tencentEntity.getFee();
                List<LatLng> points = new ArrayList<>();
                List<LatLng> tencentPoints = tencentEntity.getPoints();
                // Each SDK point is converted with getBDLatLng before being stored.
                for(int i = 0; i < tencentPoints.size(); ++i) {
                    points.add(tencentPoints.get(i).getBDLatLng());
                }

                // SDK points go into sdkRouteList, not the points list that AI routes fill.
                ddetaEntity.sdkRouteList = points;
                ddetaEntity.label = tencentEntity.getLabel();
                routeCallback.passengerBridge.onResult(true, ddetaEntity,routeCallback.callback);
            } else {
                routeCallback.passengerBridge.onResult(false, null,routeCallback.callback);
            }
        } else {
            routeCallback.passengerBridge.onResult(false, null,routeCallback.callback);
        }

    }
}
