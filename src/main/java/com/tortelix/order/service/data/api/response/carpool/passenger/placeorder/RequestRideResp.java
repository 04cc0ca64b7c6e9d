/*
 * Adds to BaseEntity the business and conflict strings, a RideEntity, a BulletWindowEntity and two
 * int update flags. Accessors pass values through without copying or null handling. ride and
 * window_entity may be null, and the flags read 0 until set.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.placeorder;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.taxi.item.BulletWindowEntity;

public class RequestRideResp extends BaseEntity {

    public String business_type;
    public String conflict_role;
    public String last_business_id;
    /**
     * getRide returns this same reference, so changes made through it show in this response.
     */
    public RideEntity ride;
    public BulletWindowEntity window_entity;
    /**
     * The two update flags are independent ints. Setting one leaves the other untouched.
     */
    public int updateLivingPoint;
    public int updateWorkingPoint;

    public String getBusiness_type() {
        return business_type;
    }

    public String getConflict_role() {
        return conflict_role;
    }

    public String getLast_business_id() {
        return last_business_id;
    }

    public RideEntity getRide() {
        return ride;
    }

    public int getUpdateLivingPoint() {
        return updateLivingPoint;
    }

    public int getUpdateWorkingPoint() {
        return updateWorkingPoint;
    }

    public BulletWindowEntity getWindow_entity() {
        return window_entity;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public void setConflict_role(String conflict_role) {
        this.conflict_role = conflict_role;
    }

    public void setLast_business_id(String last_business_id) {
        this.last_business_id = last_business_id;
    }

    public void setRide(RideEntity ride) {
        this.ride = ride;
    }

    public void setUpdateLivingPoint(int updateLivingPoint) {
        this.updateLivingPoint = updateLivingPoint;
    }

    public void setUpdateWorkingPoint(int updateWorkingPoint) {
        this.updateWorkingPoint = updateWorkingPoint;
    }

    public void setWindow_entity(BulletWindowEntity window_entity) {
        this.window_entity = window_entity;
    }
}
