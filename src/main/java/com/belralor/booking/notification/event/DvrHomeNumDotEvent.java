package com.belralor.booking.notification.event;

/**
 * Number of passenger to-dos on the driver home page.
 */
public class DvrHomeNumDotEvent {
    public int count;

    public DvrHomeNumDotEvent(int count) {
        this.count = count;
    }
}
