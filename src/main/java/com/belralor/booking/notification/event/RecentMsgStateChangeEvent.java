package com.belralor.booking.notification.event;

import com.tortelix.imservice.logic.entity.RecentMsg;

/**
 * The send state of the latest message changed.
 */
public class RecentMsgStateChangeEvent {
    public RecentMsg msg;

    public RecentMsgStateChangeEvent(RecentMsg msg) {
        this.msg = msg;
    }
}
