package com.belralor.booking.notification.event;

/**
 * The send state of the latest message changed.
 */
public class RecentMsgStateChangeEvent {
    public Object msg;

    public RecentMsgStateChangeEvent(Object msg) {
        this.msg = msg;
    }
}
