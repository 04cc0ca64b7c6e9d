package com.belralor.booking.notification.event;

/**
 * The personality test on the web page finished; result is its result.
 */
public class MBTITestSuccessEvent {
    public String result;

    public MBTITestSuccessEvent(String arg) {
        this.result = arg;
    }
}
