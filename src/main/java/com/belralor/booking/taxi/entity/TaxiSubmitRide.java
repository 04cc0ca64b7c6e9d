/*
 * Holds the outcome of submitting a taxi ride as a serializable bean: the ride's own id, business
 * type and last business id, details of a conflicting ride (id, type, role), and a nested window
 * entity. Fields are public and each has a plain getter and setter, so callers may read or write
 * either way, and nothing is validated.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.taxi.item.BulletWindowEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class TaxiSubmitRide extends BaseEntity implements Serializable {
    /**
     * Fixing this value lets serialized instances stay compatible across class edits;
     * getSerialVersionUID repeats the same literal, so both must change together.
     */
    public static final long serialVersionUID = -2606458729967043601L;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String business_type;
    public String conflict_ride_id;
    /**
     * As a primitive int this defaults to 0 when never set, while the String fields default to
     * null.
     */
    public int conflict_ride_type;
    public String conflict_role;
    public String last_business_id;
    public String taxi_ride_id;
    public BulletWindowEntity window_entity;

    public String getBusiness_type() {
        return this.business_type;
    }

    public String getConflict_ride_id() {
        return this.conflict_ride_id;
    }

    public int getConflict_ride_type() {
        return this.conflict_ride_type;
    }

    public String getConflict_role() {
        return this.conflict_role;
    }

    public String getLast_business_id() {
        return this.last_business_id;
    }

    public String getTaxi_ride_id() {
        return this.taxi_ride_id;
    }

    /**
     * Returns the stored instance itself, so changes made through it show in this object.
     */
    public BulletWindowEntity getWindow_entity() {
        return this.window_entity;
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

    /**
     * Returns a literal rather than reading serialVersionUID, so it will not follow a change to
     * that field.
     */
    public static long getSerialVersionUID() {
        return -2606458729967043601L;
    }
}
