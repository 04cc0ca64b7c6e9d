/*
 * Serializable carrier bundling a type code, a ride, a same-way item, a position and a total fee
 * string, each with plain accessors that store and return values unchanged.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SameWayItemEntity;

import java.io.Serializable;

public class UpdateBookRide implements Serializable {
    @UpdateBookRideType
    public int type;
    public RideEntity rideEntity;
    /**
     * Read and written through getSameWayItemEntity and setSameWayItemEntity, whose names differ
     * from this field's name.
     */
    public SameWayItemEntity entity;
    public int position;
    public String totalFee;

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public int getType() {
        return type;
    }

    public SameWayItemEntity getSameWayItemEntity() {
        return entity;
    }

    public void setSameWayItemEntity(SameWayItemEntity entity) {
        this.entity = entity;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RideEntity getRideEntity() {
        return rideEntity;
    }

    public void setRideEntity(RideEntity rideEntity) {
        this.rideEntity = rideEntity;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Constants for the type field: COMMIT_TYPE is 1 and THINK_TYPE is 2. setType stores any int
     * unchanged, so nothing here limits type to these two values.
     */
    public @interface UpdateBookRideType {
        int COMMIT_TYPE = 1;
        int THINK_TYPE = 2;
    }
}
