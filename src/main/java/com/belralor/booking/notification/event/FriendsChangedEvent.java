package com.belralor.booking.notification.event;

/**
 * The friend list changed; refresh tells whether the list is reloaded from the server.
 */
public class FriendsChangedEvent {
    public boolean refresh;

    public FriendsChangedEvent() {
    }

    public FriendsChangedEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
