package com.belralor.booking.notification.event;

/**
 * The trip safety state of the on-ride page changed.
 */
public class UpDateSecureEvent {
    public int state;

    public UpDateSecureEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
