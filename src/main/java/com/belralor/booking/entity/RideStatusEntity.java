/*
 * Reports a ride's validity through three integer status codes, along with a new ride id, a bid
 * forbidden message and a URL, on top of the shared BaseEntity fields. All members are plain
 * accessors, and only the message getter substitutes a default.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class RideStatusEntity extends BaseEntity {

    /**
     * Primitive ints, so any status that is never set reads as 0.
     */
    public int valid_status;
    public int route_valid_status;
    public int suspend_valid_status;
    /**
     * A primitive long, so it reads as 0 when no new ride id was set.
     */
    public long new_ride_id;

    public String bid_forbidden_message;
    public String url;

    /**
     * Returns the empty string when the message is null, so callers can show it without a null
     * check.
     */
    public String getBid_forbidden_message() {
        return bid_forbidden_message == null ? "" : bid_forbidden_message;
    }

    public long getNew_ride_id() {
        return new_ride_id;
    }

    public int getRoute_valid_status() {
        return route_valid_status;
    }

    public int getSuspend_valid_status() {
        return suspend_valid_status;
    }

    /**
     * Unlike the message getter, this returns the field as stored, so it can be null.
     */
    public String getUrl() {
        return url;
    }

    public int getValid_status() {
        return valid_status;
    }

    public void setBid_forbidden_message(String bid_forbidden_message) {
        this.bid_forbidden_message = bid_forbidden_message;
    }

    public void setNew_ride_id(long new_ride_id) {
        this.new_ride_id = new_ride_id;
    }

    public void setRoute_valid_status(int route_valid_status) {
        this.route_valid_status = route_valid_status;
    }

    public void setSuspend_valid_status(int suspend_valid_status) {
        this.suspend_valid_status = suspend_valid_status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValid_status(int valid_status) {
        this.valid_status = valid_status;
    }
}
