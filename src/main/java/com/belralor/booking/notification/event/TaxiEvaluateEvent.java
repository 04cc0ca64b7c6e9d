package com.belralor.booking.notification.event;

/**
 * A taxi ride was rated; good tells whether the rating was good.
 */
public class TaxiEvaluateEvent {
    public boolean good;

    public TaxiEvaluateEvent(boolean good) {
        this.good = good;
    }

    public boolean isGood() {
        return good;
    }
}
