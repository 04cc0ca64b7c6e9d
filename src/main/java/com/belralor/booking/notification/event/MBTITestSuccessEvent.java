package com.belralor.booking.notification.event;

/**
 * The personality test on the web page finished; arg is its result.
 */
public class MBTITestSuccessEvent {
    public String arg;

    public MBTITestSuccessEvent(String arg) {
        this.arg = arg;
    }
}
