/*
 * Pairs a ride with an integer tag saying which of two ride lists it belongs to, using the two
 * constants declared here.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;

public class RideListItemEntity {

    /**
     * Values meant for rideType; the constructor and setter accept any int and do not check
     * against them.
     */
    public static final int RIDE_TYPE_TODO = 1;
    public static final int RIDE_TYPE_HIS = 2;

    public NewGeneralRideEntity rideEntity;

    public int rideType;

    /**
     * Stores both arguments as given; a null ride is accepted.
     */
    public RideListItemEntity(NewGeneralRideEntity rideEntity, int rideType){
        this.rideEntity = rideEntity;
        this.rideType = rideType;
    }

    public NewGeneralRideEntity getRideEntity() {
        return rideEntity;
    }

    public int getRideType() {
        return rideType;
    }

    public void setRideEntity(NewGeneralRideEntity rideEntity) {
        this.rideEntity = rideEntity;
    }


    public void setRideType(int rideType) {
        this.rideType = rideType;
    }
}
