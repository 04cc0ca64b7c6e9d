package com.evterix.didamap.map.routeplan.diffservice.model;

import com.evterix.didamap.entity.LatLng;

import java.util.List;

/**
 * The driver's planned route as the page hands it over: its points in order, from the driver's start
 * to the destination.
 */
public class DriverRouteModel {
    public List<LatLng> points;
}
