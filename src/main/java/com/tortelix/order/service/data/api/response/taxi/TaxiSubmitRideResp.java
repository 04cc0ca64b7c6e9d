/*
 * Holds the result of submitting a ride: the new ride id plus fields that describe a conflicting
 * ride and a window entity, each exposed as a public field and through a getter and setter that
 * only read or assign it.
 */
package com.tortelix.order.service.data.api.response.taxi;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.taxi.item.BulletWindowEntity;

public class TaxiSubmitRideResp extends BaseEntity {
    public String taxi_ride_id;    // 专车单号

    public String business_type;
    public String last_business_id;
    public String conflict_role;
    public String conflict_ride_id;
    /**
     * The only int field, so it stays 0 when never assigned while the string conflict fields stay
     * null; a check for a conflict must treat both defaults as absent.
     */
    public int conflict_ride_type;

    /**
     * Same window type as in the price response; null unless set.
     */
    public BulletWindowEntity window_entity; //冲单提示弹窗

    public String getBusiness_type() {
        return business_type;
    }

    public String getConflict_ride_id() {
        return conflict_ride_id;
    }

    public int getConflict_ride_type() {
        return conflict_ride_type;
    }

    public String getConflict_role() {
        return conflict_role;
    }

    public String getLast_business_id() {
        return last_business_id;
    }

    public String getTaxi_ride_id() {
        return taxi_ride_id;
    }

    public BulletWindowEntity getWindow_entity() {
        return window_entity;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public void setConflict_ride_id(String conflict_ride_id) {
        this.conflict_ride_id = conflict_ride_id;
    }

    public void setConflict_ride_type(int conflict_ride_type) {
        this.conflict_ride_type = conflict_ride_type;
    }

    public void setConflict_role(String conflict_role) {
        this.conflict_role = conflict_role;
    }

    public void setLast_business_id(String last_business_id) {
        this.last_business_id = last_business_id;
    }

    public void setTaxi_ride_id(String taxi_ride_id) {
        this.taxi_ride_id = taxi_ride_id;
    }

    public void setWindow_entity(BulletWindowEntity window_entity) {
        this.window_entity = window_entity;
    }
}
