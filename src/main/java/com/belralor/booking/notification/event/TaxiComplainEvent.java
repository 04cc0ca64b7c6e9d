/*
 * Mutable Serializable event carrying one taxi ride id, set in the constructor and exposed through
 * a getter and setter without any range check.
 */
package com.belralor.booking.notification.event;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class TaxiComplainEvent implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long taxiRideId;

    public TaxiComplainEvent(long taxiRideId) {
        this.taxiRideId = taxiRideId;
    }

    public long getTaxiRideId() {
        return taxiRideId;
    }

    public void setTaxiRideId(long taxiRideId) {
        this.taxiRideId = taxiRideId;
    }
}
