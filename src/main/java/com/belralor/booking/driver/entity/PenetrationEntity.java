package com.belralor.booking.driver.entity;

/**
 * Stored penetration pop-up: the ride the passenger order dialog shows, or null.
 */
public class PenetrationEntity {
    public PsgOrderDialogEntity penetration_ride;

    public PsgOrderDialogEntity getPenetrationRide() {
        return penetration_ride;
    }
}
