package com.belralor.booking.notification.event;

/**
 * A user was blocked (type 1) or unblocked.
 */
public class BlackListChangeEvent {
    public String cid;
    public int type;

    public BlackListChangeEvent(String cid, int type) {
        this.cid = cid;
        this.type = type;
    }
}
