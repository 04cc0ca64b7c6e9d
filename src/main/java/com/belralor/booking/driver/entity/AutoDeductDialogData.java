/*
 * Groups three RideEntity references into one Serializable value. The constructor fills all three
 * slots at once, and each setter replaces a single slot. Nothing in the class relates the three
 * rides to each other, so the code that builds the object decides which ride goes in which slot.
 * Java serialization of an instance works only if every non-null stored RideEntity is itself
 * serializable. The static changeQuickRedirect is never written into the serialized form.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class AutoDeductDialogData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RideEntity ride;
    public RideEntity rideEntity1;
    public RideEntity rideEntity2;

    public AutoDeductDialogData(RideEntity ride, RideEntity rideEntity1, RideEntity rideEntity2) {
        this.ride = ride;
        this.rideEntity1 = rideEntity1;
        this.rideEntity2 = rideEntity2;
    }

    public RideEntity getRide() {
        return ride;
    }

    public RideEntity getRideEntity1() {
        return rideEntity1;
    }

    public RideEntity getRideEntity2() {
        return rideEntity2;
    }


    public void setRide(RideEntity ride) {
        this.ride = ride;
    }

    public void setRideEntity1(RideEntity rideEntity1) {
        this.rideEntity1 = rideEntity1;
    }

    public void setRideEntity2(RideEntity rideEntity2) {
        this.rideEntity2 = rideEntity2;
    }
}
