/*
 * Serializable holder for a ride's id, its status and whether recording is open; unlike the
 * pop-window classes, it has no page or priority.
 */
package com.belralor.booking.driver.entity;

import java.io.Serializable;

public class DRecordGuardDialogData implements Serializable {
    /**
     * 当前订单id
     */
    private String rideId;
    /**
     * 当前订单状态
     */
    private int rideStatus;
    /**
     * 录音功能是否开启
     */
    private boolean isRecordOpen;

    public DRecordGuardDialogData(String rideId, int rideStatus, boolean isRecordOpen) {
        this.rideId = rideId;
        this.rideStatus = rideStatus;
        this.isRecordOpen = isRecordOpen;
    }

    public String getRideId() {
        // A null id reads back as an empty string, so callers need no null check; status and flag
        // are returned as stored.
        return rideId == null ? "" : rideId;
    }

    public int getRideStatus() {
        return rideStatus;
    }

    public boolean isRecordOpen() {
        return isRecordOpen;
    }

    public void setRecordOpen(boolean recordOpen) {
        isRecordOpen = recordOpen;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setRideStatus(int rideStatus) {
        this.rideStatus = rideStatus;
    }
}
