/*
 * Holds four values set together at construction: a user cid, a ride id kept as a string, an int
 * receivePassengerType and an actual_passenger_tail_phone_number string. The class stores them
 * without any check, and each field is public and also has its own getter and setter.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class PostDvrReceivePsgParams {
    public String userCid;
    /**
     * rideId is a String here, while PackRideDetailParams carries ride ids as longs, so a value
     * passed between them needs converting.
     */
    public String rideId;
    public int receivePassengerType;
    /**
     * Because this is kept as a String, any leading zeros in the value stay exactly as given. Its
     * length and characters are not checked here.
     */
    public String actual_passenger_tail_phone_number;


    public PostDvrReceivePsgParams(String userCid, String rideId, int receivePassengerType, String actual_passenger_tail_phone_number) {
        this.userCid = userCid;
        this.rideId = rideId;
        this.receivePassengerType = receivePassengerType;
        this.actual_passenger_tail_phone_number = actual_passenger_tail_phone_number;
    }

    public String getActual_passenger_tail_phone_number() {
        return actual_passenger_tail_phone_number;
    }

    public int getReceivePassengerType() {
        return receivePassengerType;
    }

    public String getRideId() {
        return rideId;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setActual_passenger_tail_phone_number(String actual_passenger_tail_phone_number) {
        this.actual_passenger_tail_phone_number = actual_passenger_tail_phone_number;
    }

    public void setReceivePassengerType(int receivePassengerType) {
        this.receivePassengerType = receivePassengerType;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
