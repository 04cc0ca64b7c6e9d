package com.belralor.booking.notification.event;

/**
 * Shows a red dot on a driver order list; key names the list, type its kind.
 */
public class DOrderListRedDotEvent {
    public String key;
    public int type;

    public DOrderListRedDotEvent(String key, int type) {
        this.key = key;
        this.type = type;
    }
}
