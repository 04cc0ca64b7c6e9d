package com.belralor.booking.notification.event;

/**
 * A ride was cancelled; businessType is "carpool" or "taxi".
 */
public class RideCanceledEvent {
    public String businessType;

    public RideCanceledEvent(String businessType) {
        this.businessType = businessType;
    }
}
