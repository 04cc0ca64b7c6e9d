/*
 * Holds progress values that NewGeneralRideEntity reads before its own fields whenever an instance
 * is attached there; the fields themselves are plain values with no checks.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import com.tortelix.order.service.logic.entity.CarCurrentPoint;

public class PassengerTodoProgressVO {

    /**
     * NewGeneralRideEntity uses this only when it is above zero, and uses pointsAvailable only
     * when it is non-zero.
     */
    private long arriveStartTime;

    // -------------------车主位置 START-------------------
    private CarCurrentPoint carPoint;
    /**
     * Zero here still overrides the ride's own values, since NewGeneralRideEntity checks only that
     * this object is non-null.
     */
    private int remainingDistance;
    private int remainingTime;

    private int pointsAvailable;

    public long getArriveStartTime() {
        return arriveStartTime;
    }

    public void setArriveStartTime(long arriveStartTime) {
        this.arriveStartTime = arriveStartTime;
    }

    public CarCurrentPoint getCarPoint() {
        return carPoint;
    }

    public void setCarPoint(CarCurrentPoint carPoint) {
        this.carPoint = carPoint;
    }

    public int getPointsAvailable() {
        return pointsAvailable;
    }

    public void setPointsAvailable(int pointsAvailable) {
        this.pointsAvailable = pointsAvailable;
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

    // -------------------车主位置 END-------------------
}
