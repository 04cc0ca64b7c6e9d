/*
 * Holds a quick summary of one ride: business id and type, status strings, planned start time and
 * its from/to window, start and end map points, car info, driver and passenger statuses, and a few
 * int flags. getBigStatus parses the two status strings and returns the larger one. Apart from
 * getBigStatus and the two window getters, which map null to "", every method reads or writes one
 * field as it is.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.carpool.item.CarItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class QuickInfoEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String business_id;
    public String business_type;//业务类型
    public String status;
    public String plan_start_time; //出发时间
    public String plan_start_time_from;
    public String plan_start_time_to;

    /**
     * The getters return the map points and car info as they are, so each may be null.
     */
    public MapPointEntity start_point;
    public MapPointEntity end_point;//终点

    public CarItemEntity car_info;

    /**
     * Held as a string but read as an integer by getBigStatus. A null or non-numeric value makes
     * that method return -1.
     */
    public String driver_status; //车主状态
    public String passenger_status; //乘客状态
    public int voice_state;
    public int multi_ride_status;//是否有多个行程
    /**
     * Starts at 0, the same value an unset int field would have.
     */
    public int time_type = 0;
    public String real_time;

    // returns the larger of driver_status and passenger_status, or -1 if either is not a number
    public int getBigStatus(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,14357,new Class[0],Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        try {
            // Both strings are parsed in this comparison, so a bad value in either one throws
            // before any result is returned and ends in -1. Example: driver "3" and passenger "5"
            // return 5. Equal values return the passenger value, which is the same number.
            if (Integer.parseInt(driver_status) > Integer.parseInt(passenger_status)) {
                return Integer.parseInt(driver_status);
            }
            return Integer.parseInt(passenger_status);
        }catch (Exception e){
            return -1;
        }
    }

    public String getBusiness_id() {
        return business_id;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public CarItemEntity getCar_info() {
        return car_info;
    }

    public String getDriver_status() {
        return driver_status;
    }

    public MapPointEntity getEnd_point() {
        return end_point;
    }

    public int getMulti_ride_status() {
        return multi_ride_status;
    }

    public String getPassenger_status() {
        return passenger_status;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public String getPlan_start_time_from() {
        // Only the two window getters map null to "". getPlan_start_time and the other string
        // getters return null as it is.
        return plan_start_time_from == null ? "" : plan_start_time_from;
    }

    public String getPlan_start_time_to() {
        return plan_start_time_to == null ? "" : plan_start_time_to;
    }

    public String getReal_time() {
        return real_time;
    }

    public MapPointEntity getStart_point() {
        return start_point;
    }

    public String getStatus() {
        return status;
    }

    public int getTime_type() {
        return time_type;
    }

    public int getVoice_state() {
        return voice_state;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public void setCar_info(CarItemEntity car_info) {
        this.car_info = car_info;
    }

    public void setDriver_status(String driver_status) {
        this.driver_status = driver_status;
    }

    public void setEnd_point(MapPointEntity end_point) {
        this.end_point = end_point;
    }

    public void setMulti_ride_status(int multi_ride_status) {
        this.multi_ride_status = multi_ride_status;
    }

    public void setPassenger_status(String passenger_status) {
        this.passenger_status = passenger_status;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public void setPlan_start_time_from(String plan_start_time_from) {
        this.plan_start_time_from = plan_start_time_from;
    }

    public void setPlan_start_time_to(String plan_start_time_to) {
        this.plan_start_time_to = plan_start_time_to;
    }

    public void setReal_time(String real_time) {
        this.real_time = real_time;
    }

    public void setStart_point(MapPointEntity start_point) {
        this.start_point = start_point;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime_type(int time_type) {
        this.time_type = time_type;
    }

    public void setVoice_state(int voice_state) {
        this.voice_state = voice_state;
    }
}
