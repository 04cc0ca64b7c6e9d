package com.belralor.booking.notification.event;

/**
 * The start-up splash (ad) is gone; type tells how it ended.
 */
public class SplashDismissEvent {

    private final int type;

    public SplashDismissEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
