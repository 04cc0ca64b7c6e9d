package com.evterix.didamap.map.routeplan.diffservice.model;

/**
 * Result of comparing the driver's route with the route that also passes the passenger's points:
 * both lengths and the extra distance in meters, with the route type and cache time of the request.
 */
public class RouteRep {
    public double originDistance;
    public double newDistance;
    public double diffDistance;
    public int selectRouteType;
    public int cacheTime;
}
