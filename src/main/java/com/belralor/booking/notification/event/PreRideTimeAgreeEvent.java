package com.belralor.booking.notification.event;

import com.tortelix.imservice.logic.entity.PreRideInfoMsg;

/**
 * The other party agreed to the proposed pick-up time.
 */
public class PreRideTimeAgreeEvent {
    public PreRideInfoMsg preRideInfoMsg;

    public PreRideTimeAgreeEvent(PreRideInfoMsg preRideInfoMsg) {
        this.preRideInfoMsg = preRideInfoMsg;
    }
}
