package com.evterix.didamap.entity;

/**
 * A navigation fix: the position with its bearing, speed and time, and where it matched on the
 * route (step, link and point index).
 */
public class NaviLocation {

    private LatLng latLng;
    private float accuracy;
    private double altitude;
    private float bearing;
    private float speed;
    private long time;
    private boolean matchStatus;
    private int curStepIndex;
    private int curLinkIndex;
    private int curPointIndex;

    public NaviLocation(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(boolean matchStatus) {
        this.matchStatus = matchStatus;
    }

    public int getCurStepIndex() {
        return curStepIndex;
    }

    public void setCurStepIndex(int curStepIndex) {
        this.curStepIndex = curStepIndex;
    }

    public int getCurLinkIndex() {
        return curLinkIndex;
    }

    public void setCurLinkIndex(int curLinkIndex) {
        this.curLinkIndex = curLinkIndex;
    }

    public int getCurPointIndex() {
        return curPointIndex;
    }

    public void setCurPointIndex(int curPointIndex) {
        this.curPointIndex = curPointIndex;
    }
}
