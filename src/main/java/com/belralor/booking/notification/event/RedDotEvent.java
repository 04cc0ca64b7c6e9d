package com.belralor.booking.notification.event;

/**
 * A red dot (named by key) was shown or cleared.
 */
public class RedDotEvent {
    public String key;

    public RedDotEvent(String key) {
        this.key = key;
    }
}
