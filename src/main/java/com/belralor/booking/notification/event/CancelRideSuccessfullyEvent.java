package com.belralor.booking.notification.event;

/**
 * A ride was cancelled; toast is the server message.
 */
public class CancelRideSuccessfullyEvent {
    public boolean isTaxiBusiness;
    public String toast;

    public CancelRideSuccessfullyEvent(boolean isTaxiBusiness, String toast) {
        this.isTaxiBusiness = isTaxiBusiness;
        this.toast = toast;
    }

    public boolean isTaxiBusiness() {
        return isTaxiBusiness;
    }

    public String getToast() {
        return toast;
    }
}
