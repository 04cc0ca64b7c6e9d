/*
 * Groups the values a passenger deadline dialog uses (plan start time, type, order type, ride id
 * and remind type), all set through the constructor and each changeable afterwards through its
 * setter.
 */
package com.belralor.booking.entity;

public class PassengerDeadlineDialogData {
    private String   planStartTime;
    private int type;
    private int orderType;
    private String rideID;
    private int remind_type;

    /**
     * This is the only constructor, so every instance needs all five values up front; the
     * remindType argument is stored in remind_type.
     */
    public PassengerDeadlineDialogData(String planStartTime, int type, int orderType, String rideID, int remindType){
        this.planStartTime = planStartTime;
        this.type = type;
        this.orderType = orderType;
        this.rideID = rideID;
        remind_type = remindType;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPlanStartTime() {
        // A null start time is returned as "", so callers need no null check;
        // setPlanStartTime(null) still stores null, and only this getter substitutes the value.
        return planStartTime == null ? "" : planStartTime;
    }

    public int getRemind_type() {
        return remind_type;
    }

    public String getRideID() {
        return rideID;
    }

    public int getType() {
        return type;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public void setRemind_type(int remind_type) {
        this.remind_type = remind_type;
    }

    public void setRideID(String rideID) {
        this.rideID = rideID;
    }

    public void setType(int type) {
        this.type = type;
    }
}
