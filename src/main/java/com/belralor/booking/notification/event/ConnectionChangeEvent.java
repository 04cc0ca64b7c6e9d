package com.belralor.booking.notification.event;

/**
 * The login or connection state changed; code tells which change it was.
 */
public class ConnectionChangeEvent {

    public int code;

    public ConnectionChangeEvent(int code) {
        this.code = code;
    }
}
