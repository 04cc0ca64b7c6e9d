package com.belralor.booking.entity;

/**
 * What a clickable ride marker on the driver maps stands for, kept by SDK marker id: the stop
 * order, whether it is a pick-up (start) point, whether it was drawn selected, and the ride.
 */
public class MarkerData {
    public int order;
    public boolean isStart;
    public boolean isSelected;
    public String markerId;
    public String rideId;

    public MarkerData(int order, boolean isStart, boolean isSelected, String markerId, String rideId) {
        this.order = order;
        this.isStart = isStart;
        this.isSelected = isSelected;
        this.markerId = markerId;
        this.rideId = rideId;
    }
}
