package com.belralor.booking.entity;

/**
 * Dialog payload holding an action code and a ride id, both set through the constructor.
 */
public class PushNotificationOpenDialogData {

    public PushNotificationOpenDialogData(String action, String rideId) {
        // Assigning here replaces the "" initializer below, so passing null leaves rideId null,
        // and getRideId does not map it to "".
        this.action = action;
        this.rideId = rideId;
    }

    /**
     *    弹窗动作，1-调起系统设置
     */
    public String action;

    /** 行程号 */
    public String rideId = "";

    public String getAction() {
        return action == null ? "" : action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }
}
