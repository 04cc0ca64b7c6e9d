package com.belralor.booking.driver.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The ride offered for automatic repeating: plan start time (yyyyMMddHHmmss), start and end, and
 * the weekdays (1 Monday .. 7 Sunday) it repeats on.
 */
public class AutoSameRideInviteEntity implements Serializable {
    private long rideId;
    private String title;
    private String planStartTime;
    private String startCityName;
    private String startAddress;
    private String endCityName;
    private String endAddress;
    private List<Integer> days;

    public long getRideId() {
        return rideId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndCityName() {
        return endCityName;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public List<Integer> getDays() {
        return days;
    }

    public void setDays(List<Integer> days) {
        this.days = days;
    }
}
