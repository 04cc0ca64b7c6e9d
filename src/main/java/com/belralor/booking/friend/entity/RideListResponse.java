/*
 * Response entity pairing a current ride with a list of rides, both exposed as public fields and
 * through plain getters and setters.
 */
package com.belralor.booking.friend.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class RideListResponse extends BaseEntity {

    public RideInfoEntity current_ride;
    public List<RideInfoEntity> ride_info_list;

    public RideInfoEntity getCurrent_ride() {
        return current_ride;
    }

    public void setCurrent_ride(RideInfoEntity current_ride) {
        this.current_ride = current_ride;
    }

    /**
     * Returns the field as stored, so the result is null until a list is set.
     */
    public List<RideInfoEntity> getRide_info_list() {
        return ride_info_list;
    }

    public void setRide_info_list(List<RideInfoEntity> ride_info_list) {
        this.ride_info_list = ride_info_list;
    }

}
