package com.tencent.map.lssupport.bean;

import java.util.List;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 * What one same-screen pull gave the passenger side: order, selected route, all routes, relay
 * routes, stops, the newest driver position and all positions of the pull.
 */
public class TLSDFetchedData {

    private final TLSBOrder order;
    private final TLSBRoute route;
    private final List<TLSBRoute> routes;
    private final List<TLSBRoute> relayRoutes;
    private final List<TLSBWayPoint> wayPoints;
    private final TLSBDriverPosition driverPosition;
    private final List<TLSBDriverPosition> positions;

    public TLSDFetchedData(TLSBOrder order, TLSBRoute route, List<TLSBRoute> routes, List<TLSBRoute> relayRoutes,
                           List<TLSBWayPoint> wayPoints, TLSBDriverPosition driverPosition,
                           List<TLSBDriverPosition> positions) {
        this.order = order;
        this.route = route;
        this.routes = routes;
        this.relayRoutes = relayRoutes;
        this.wayPoints = wayPoints;
        this.driverPosition = driverPosition;
        this.positions = positions;
    }

    public TLSBOrder getOrder() {
        return order;
    }

    public TLSBRoute getRoute() {
        return route;
    }

    public List<TLSBRoute> getRoutes() {
        return routes;
    }

    public List<TLSBRoute> getRelayRoutes() {
        return relayRoutes;
    }

    public List<TLSBWayPoint> getWayPoints() {
        return wayPoints;
    }

    public TLSBDriverPosition getDriverPosition() {
        return driverPosition;
    }

    public List<TLSBDriverPosition> getPositions() {
        return positions;
    }
}
