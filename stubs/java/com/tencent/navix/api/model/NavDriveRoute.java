package com.tencent.navix.api.model;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * A planned driving route: id, length (metres), time (minutes), fee (yuan), tag, points, traffic, segments, lights and via points.
 */
public class NavDriveRoute {

    public String routeId;

    public int distance;

    public int time;

    public int fee;

    public int tollDistance;

    public RecommendType recommendType;

    /**
     * Why the route was recommended.
     */
    public enum RecommendType {
        DEFAULT
    }

    public int getTollDistance() {
        return tollDistance;
    }

    public RecommendType getRecommendType() {
        return recommendType;
    }

    public String tag;

    public int trafficLightCount;

    public int limitStatus;

    public List<LatLng> routePoints = new ArrayList<>();

    public List<NavRouteTrafficItem> trafficItems = new ArrayList<>();

    public List<NavRouteSegment> segmentItems = new ArrayList<>();

    public List<NavRoutePoint> trafficLights = new ArrayList<>();

    public List<NavWaypoint> waypoints = new ArrayList<>();

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTrafficLightCount() {
        return trafficLightCount;
    }

    public void setTrafficLightCount(int trafficLightCount) {
        this.trafficLightCount = trafficLightCount;
    }

    public int getLimitStatus() {
        return limitStatus;
    }

    public void setLimitStatus(int limitStatus) {
        this.limitStatus = limitStatus;
    }

    public List<LatLng> getRoutePoints() {
        return routePoints;
    }

    public void setRoutePoints(List<LatLng> routePoints) {
        this.routePoints = routePoints;
    }

    public List<NavRouteTrafficItem> getTrafficItems() {
        return trafficItems;
    }

    public void setTrafficItems(List<NavRouteTrafficItem> trafficItems) {
        this.trafficItems = trafficItems;
    }

    public List<NavRouteSegment> getSegmentItems() {
        return segmentItems;
    }

    public void setSegmentItems(List<NavRouteSegment> segmentItems) {
        this.segmentItems = segmentItems;
    }

    public List<NavRoutePoint> getTrafficLights() {
        return trafficLights;
    }

    public void setTrafficLights(List<NavRoutePoint> trafficLights) {
        this.trafficLights = trafficLights;
    }

    public List<NavWaypoint> getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(List<NavWaypoint> waypoints) {
        this.waypoints = waypoints;
    }
}
