package com.belralor.booking.driver.event;

/**
 * Sent when an activity (its hash code) comes to the front; flag 1 asks an order page in
 * picture-in-picture to close it, 0 leaves it open.
 */
public class FinishPipEvent {

    public int hashCode;
    public int flag;

    public FinishPipEvent(int hashCode, int flag) {
        this.hashCode = hashCode;
        this.flag = flag;
    }
}
