package com.belralor.booking.driver.viewmodel;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.entity.DDETAEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns the first SDK driving route into a DDETAEntity and posts it through the view model.
 */
public class RouteResultTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RouteCallback callback;
    public final ArrayList routes;

    public RouteResultTask(RouteCallback callback, ArrayList routes) {
        this.callback = callback;
        this.routes = routes;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8912, new Class[0], void.class).isSupported) {
            if (this.routes != null && !this.routes.isEmpty()) {
                // Only the first route is used; any others are ignored.
                RouteEntity route = (RouteEntity)this.routes.get(0);
                List<LatLng> routePoints = new ArrayList<>();
                List<DDETAEntity.Points> points = new ArrayList<>();
                // Fee, distance and duration are truncated to int.
                int fee = (int)route.getFee();
                int distance = (int)route.getDistance();
                int duration = (int)route.getDuration();
                if (!route.getPoints().isEmpty()) {
                    Iterator iterator = route.getPoints().iterator();

                    while(iterator.hasNext()) {
                        LatLng latLng = (LatLng)iterator.next();
                        routePoints.add(latLng);
                        DDETAEntity.Points point = new DDETAEntity.Points();
                        point.lat = latLng.lat;
                        point.lng = latLng.lng;
                        points.add(point);
                    }
                }

                // When the carried entity already has points, its points, distance and duration
                // are kept. The SDK polyline is attached as optPointList and sdkRouteList, and
                // features are set as traffic lights, fee length, fee. No recommend point is
                // derived in this branch.
                if (this.callback.entity != null && this.callback.entity.points != null && !this.callback.entity.points.isEmpty()) {
                    List<LatLng> tencentPoints = new ArrayList<>();
                    Iterator<DDETAEntity.Points> pointIterator = this.callback.entity.points.iterator();

                    while(pointIterator.hasNext()) {
                        DDETAEntity.Points item = (DDETAEntity.Points)pointIterator.next();
                        tencentPoints.add(new LatLng(item.lat, item.lng, TYPE.TENCENT));
                    }

                    this.callback.entity.startPoint = this.callback.startPoint;
                    this.callback.entity.endPoint = this.callback.endPoint;
                    this.callback.entity.isHighLight = this.callback.isHighLight;
                    this.callback.entity.optPointList = routePoints;
                    this.callback.entity.sdkRouteList = routePoints;
                    this.callback.entity.isStart = this.callback.isStart;
                    this.callback.entity.fee = fee;
                    List<Integer> features = new ArrayList<>();
                    features.add(route.getTrafficLightCount());
                    Integer feeLength = route.getFeeLength();
                    features.add(Integer.valueOf(feeLength.intValue()));
                    features.add(Integer.valueOf((int)route.getFee()));
                    this.callback.entity.features = features;
                    DriverPreMapVM.notifyResult(this.callback.vm, this.callback.entity, this.callback.notify);
                } else {
                    // Without an entity, a new one is built from the SDK route, and the recommend
                    // point is derived with navType 3, versus 1 for engine routes.
                    DDETAEntity result = new DDETAEntity();
                    result.points = points;
                    result.sdkRouteList = routePoints;
                    result.distance = distance;
                    result.duration = duration;
                    result.startPoint = this.callback.startPoint;
                    result.endPoint = this.callback.endPoint;
                    result.isHighLight = this.callback.isHighLight;
                    result.isStart = this.callback.isStart;
                    result.fee = fee;
                    DriverPreMapVM.notifyResult(this.callback.vm, result, this.callback.notify);
                    DriverPreMapVM.notifyRoutePoint(this.callback.vm, result, this.callback.isHighLight, this.callback.isStart, 3);
                }
            } else {
                // A null or empty route list posts the carried entity with only its endpoints and
                // flags stamped.
                if (this.callback.entity != null) {
                    this.callback.entity.startPoint = this.callback.startPoint;
                    this.callback.entity.endPoint = this.callback.endPoint;
                    this.callback.entity.isHighLight = this.callback.isHighLight;
                    this.callback.entity.isStart = this.callback.isStart;
                }

                DriverPreMapVM.notifyResult(this.callback.vm, this.callback.entity, this.callback.notify);
            }

        }
    }
}
