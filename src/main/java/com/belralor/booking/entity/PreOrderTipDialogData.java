/*
 * Value object for a pre-order tip dialog, filled through the constructor. Its String getters turn
 * null into an empty string.
 */
package com.belralor.booking.entity;

public class PreOrderTipDialogData {
    /**
     * 订单创建时间
     */
    public String createTime;
    /**
     * 订单出发时间
     */
    public String startTime;
    /**
     * 当前对话框类型 0表示大于两天的预定，1表示大于1小时两天内的预定
     */
    public int type;
    /**
     * 订单号
     */
    public String rideId;


    /**
     * Stores the arguments exactly as given, nulls included. The null-to-empty mapping happens
     * only in the String getters, not here.
     */
    public PreOrderTipDialogData(String createTime, String startTime, int type, String rideId) {
        this.createTime = createTime;
        this.startTime = startTime;
        this.type = type;
        this.rideId = rideId;
    }

    public String getCreateTime() {
        // Returns "" for a null field so callers can show or compare the value without a null
        // check. Reading the public field directly still yields null.
        return createTime == null ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public String getRideId() {
        return rideId == null ? "" : rideId;
    }

    public String getStartTime() {
        return startTime == null ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
