package com.belralor.booking.notification.event;

/**
 * Trip audio recording switched: start tells on or off, reason why (1 by the user, negative
 * for a refusal or failure).
 */
public class RecordEvent {
    public boolean start;
    public int reason;

    public RecordEvent(boolean start, int reason) {
        this.start = start;
        this.reason = reason;
    }
}
