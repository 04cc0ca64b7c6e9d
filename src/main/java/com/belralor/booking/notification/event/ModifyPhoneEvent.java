package com.belralor.booking.notification.event;

/**
 * Result of changing the contact phone of a ride: netCode 0 is success, failString the
 * message otherwise.
 */
public class ModifyPhoneEvent {
    public String rideId;
    public int netCode;
    public String failString;
    public String phoneNum;

    public ModifyPhoneEvent(String rideId, int netCode, String failString, String phoneNum) {
        this.rideId = rideId;
        this.netCode = netCode;
        this.failString = failString;
        this.phoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
