/*
 * Response to a driver bid: the ride, an optional popup, a list of ride ids, and business,
 * conflict, violation and duty details. getBusiness_type, getConflict_role, getDuty_url and
 * getLast_business_id return "" for null. getLast_ride_id, getRide, getPopup and getRide_id_list
 * return their fields as stored.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

import java.util.List;

public class DriverBidResp extends BaseEntity {
    public RideEntity ride;
    /**
     * Typed as BaseEntity, so it can hold any subclass. A caller that needs subclass fields must
     * cast it, and the cast throws ClassCastException if the runtime type differs.
     */
    public BaseEntity popup;
    /**
     * Ride ids are Long here, while last_ride_id is a String.
     */
    public List<Long> ride_id_list;
    public String business_type;
    /**
     * Both boolean flags are primitive and read false when unset.
     */
    public boolean is_need_duty_popup;
    public String last_business_id;
    public String conflict_role;
    public boolean is_violation;
    public String last_ride_id;
    public String duty_url;

    public String getBusiness_type() {
        return business_type == null ? "" : business_type;
    }

    public String getConflict_role() {
        return conflict_role == null ? "" : conflict_role;
    }

    public String getDuty_url() {
        return duty_url == null ? "" : duty_url;
    }

    public BaseEntity getPopup() {
        return popup;
    }

    public RideEntity getRide() {
        return ride;
    }

    public List<Long> getRide_id_list() {
        return ride_id_list;
    }

    public String getLast_business_id() {
        return last_business_id == null ? "" : last_business_id;
    }

    public String getLast_ride_id() {
        return last_ride_id;
    }

    public boolean isIs_violation() {
        return is_violation;
    }

    /**
     * Named is_need_duty_popup rather than with the isIs_ prefix used by isIs_violation; its
     * setter is setIs_need_duty_popup.
     */
    public boolean is_need_duty_popup() {
        return is_need_duty_popup;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public void setConflict_role(String conflict_role) {
        this.conflict_role = conflict_role;
    }

    public void setDuty_url(String duty_url) {
        this.duty_url = duty_url;
    }

    public void setIs_need_duty_popup(boolean is_need_duty_popup) {
        this.is_need_duty_popup = is_need_duty_popup;
    }

    public void setIs_violation(boolean is_violation) {
        this.is_violation = is_violation;
    }

    public void setLast_business_id(String last_business_id) {
        this.last_business_id = last_business_id;
    }

    public void setLast_ride_id(String last_ride_id) {
        this.last_ride_id = last_ride_id;
    }

    public void setPopup(BaseEntity popup) {
        this.popup = popup;
    }

    public void setRide(RideEntity ride) {
        this.ride = ride;
    }

    public void setRide_id_list(List<Long> ride_id_list) {
        this.ride_id_list = ride_id_list;
    }
}
