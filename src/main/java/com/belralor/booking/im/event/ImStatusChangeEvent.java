package com.belralor.booking.im.event;

/**
 * The IM connection state changed; status is the new state.
 */
public class ImStatusChangeEvent {

    public final int status;

    public ImStatusChangeEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
