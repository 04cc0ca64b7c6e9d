package com.tencent.map.lssupport.bean;

import java.io.Serializable;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 * A stop on the driver's route: whose order, pick-up (1) or drop-off (2), its route point index
 * and what remains to reach it (metres, minutes).
 */
public class TLSBWayPoint implements Serializable {

    private String passengerOrderId;
    private int wayPointType;
    private int pointIndex = -1;
    private TLSLatlng position;
    private int remainingDistance;
    private int remainingTime;

    public String getPassengerOrderId() {
        return passengerOrderId;
    }

    public void setPassengerOrderId(String passengerOrderId) {
        this.passengerOrderId = passengerOrderId;
    }

    public int getWayPointType() {
        return wayPointType;
    }

    public void setWayPointType(int wayPointType) {
        this.wayPointType = wayPointType;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public TLSLatlng getPosition() {
        return position;
    }

    public void setPosition(TLSLatlng position) {
        this.position = position;
    }

    public int getRemainingDistance() {
        return remainingDistance;
    }

    public void setRemainingDistance(int remainingDistance) {
        this.remainingDistance = remainingDistance;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }
}
