package com.belralor.booking.notification.event;

/**
 * A carpool order was converted to a taxi order.
 */
public class Convert2TaxiEvent {
    public String taxiRideId;
    public int convertStatus;
    public String content;

    public Convert2TaxiEvent(String taxiRideId, int convertStatus, String content) {
        this.taxiRideId = taxiRideId;
        this.convertStatus = convertStatus;
        this.content = content;
    }
}
