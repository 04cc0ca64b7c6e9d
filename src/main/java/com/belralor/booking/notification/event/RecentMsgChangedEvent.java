package com.belralor.booking.notification.event;

/**
 * The recent-message list changed; msgSource tells where the change came from (0 by default).
 */
public class RecentMsgChangedEvent {

    public int msgSource;

    public RecentMsgChangedEvent() {
    }

    public RecentMsgChangedEvent(int msgSource) {
        this.msgSource = msgSource;
    }
}
