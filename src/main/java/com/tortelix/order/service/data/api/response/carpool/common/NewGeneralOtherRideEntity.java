/*
 * Tracks a ride's statuses beside those of another ride it may be linked to. isServingOther
 * compares main_ride_id with business_id, and getBigStatus and getOtherStatus each reduce a status
 * pair to its larger value. isMeetFellowPassengers combines isServingOther with the other pair's
 * result. It depends on the Android TextUtils class.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import android.text.TextUtils;

import java.io.Serializable;

public class NewGeneralOtherRideEntity implements Serializable {
    public String main_ride_id;
    public long route_id;
    public int passenger_status;
    public int driver_status;
    public int other_passenger_status;
    public int other_driver_status;
    public Long business_id;
    public int voice_state;

    public boolean isServingOther() {
        //有非空且与business_id不同的主单id则代表在服务其它单
        if(TextUtils.isEmpty(main_ride_id)){
            // TextUtils.isEmpty is true for null as well as "", so both cases end here with false.
            return false;
        }

        // Compares as strings: main_ride_id "123" with business_id 123 gives false. A null
        // business_id becomes "null", so any non-empty id then gives true.
        return !main_ride_id.equals(String.valueOf(business_id));
    }

    public Long getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(Long business_id) {
        this.business_id = business_id;
    }

    public void setMain_ride_id(String main_ride_id) {
        this.main_ride_id = main_ride_id;
    }

    public int getVoice_state() {
        return voice_state;
    }

    public void setVoice_state(int voice_state) {
        this.voice_state = voice_state;
    }

    public String getMain_ride_id() {
        return main_ride_id;
    }

    public void setPassenger_status(int passenger_status) {
        this.passenger_status = passenger_status;
    }

    public long getRoute_id() {
        return route_id;
    }

    public void setRoute_id(long route_id) {
        this.route_id = route_id;
    }

    public int getPassenger_status() {
        return passenger_status;
    }


    public void setDriver_status(int driver_status) {
        this.driver_status = driver_status;
    }

    public int getDriver_status() {
        return driver_status;
    }

    public void setOther_passenger_status(int other_passenger_status) {
        this.other_passenger_status = other_passenger_status;
    }

    public int getOther_passenger_status() {
        return other_passenger_status;
    }

    public void setOther_driver_status(int other_driver_status) {
        this.other_driver_status = other_driver_status;
    }

    public int getOther_driver_status() {
        return other_driver_status;
    }

    //最大的状态值
    public int getBigStatus() {
        return Math.max(driver_status, passenger_status);
    }

    public int getOtherStatus() {
        // Larger of the other ride's two statuses; for example, passenger 50 and driver 20 give
        // 50.
        return Math.max(other_passenger_status, other_driver_status);
    }

    //服务其他单且其他单状态为40或50
    public boolean isMeetFellowPassengers(){
        // Because the larger status is taken, other statuses 40 and 60 give 60 and fail the test
        // even though one side is 40.
        return isServingOther() &&
                (40 == getOtherStatus()
                        || 50 == getOtherStatus());
    }

}
