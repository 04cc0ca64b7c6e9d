package com.tencent.map.lssupport.bean;

import java.util.List;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 * A driver fix with where it sits on the route: the snapped (attached) point, the route point
 * index, the course along the route, what remains to the next stop and the stops left.
 */
public class TLSBDriverPosition extends TLSBPosition {

    private String routeId;
    private int pointIndex = -1;
    private double attachLat;
    private double attachLng;
    private float matchedCourse;
    private int remainingDistance;
    private int remainingTime;
    private List<TLSBWayPoint> wayPoints;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public double getAttachLat() {
        return attachLat;
    }

    public void setAttachLat(double attachLat) {
        this.attachLat = attachLat;
    }

    public double getAttachLng() {
        return attachLng;
    }

    public void setAttachLng(double attachLng) {
        this.attachLng = attachLng;
    }

    public float getMatchedCourse() {
        return matchedCourse;
    }

    public void setMatchedCourse(float matchedCourse) {
        this.matchedCourse = matchedCourse;
    }

    public int getRemainingDistance() {
        return remainingDistance;
    }

    public void setRemainingDistance(int remainingDistance) {
        this.remainingDistance = remainingDistance;
    }

    /**
     * Minutes.
     */
    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public List<TLSBWayPoint> getWayPoints() {
        return wayPoints;
    }

    public void setWayPoints(List<TLSBWayPoint> wayPoints) {
        this.wayPoints = wayPoints;
    }
}
