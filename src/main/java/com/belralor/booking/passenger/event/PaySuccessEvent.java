package com.belralor.booking.passenger.event;

/**
 * Posted (sticky) once an order is paid: what was paid ("prepayment", ...), the ride type ("1"
 * carpool, "2" the other type), the ride id and whether the ride is intercity.
 */
public class PaySuccessEvent {

    public String payType;
    public String rideType;
    public String rideId;
    public boolean isInterCity;

    public PaySuccessEvent(String payType, String rideType, String rideId, boolean isInterCity) {
        this.payType = payType;
        this.rideType = rideType;
        this.rideId = rideId;
        this.isInterCity = isInterCity;
    }
}
