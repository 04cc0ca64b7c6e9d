/*
 * Serializable model of one trip entry: a type, start and end map points, start and end distances,
 * a planned start time, a price text and the count of available seats. Distances, time and price
 * are all strings, so the class does no parsing or arithmetic and returns each value exactly as
 * set. The setters and getters do no validation.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

import java.io.Serializable;

public class TripItemEntity implements Serializable {
    /**
     * A fixed serialization id; changing it stops previously serialized instances from
     * deserializing.
     */
    public static final long serialVersionUID = -814649704479304L;

    public String type;
    public String end_distance;
    public int available_seat_count;
    public String plan_start_time;
    public String start_distance;
    public String price_text;
    public MapPointEntity end_point;
    public MapPointEntity start_point;

    public void setEnd_distance(String end_distance) {
        this.end_distance = end_distance;
    }

    /**
     * Any int is accepted here, including zero or negative values.
     */
    public void setAvailable_seat_count(int available_seat_count) {
        this.available_seat_count = available_seat_count;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public void setStart_distance(String start_distance) {
        this.start_distance = start_distance;
    }

    /**
     * Stores the given reference, so later changes to that MapPointEntity show through this
     * object; start_point behaves the same way.
     */
    public void setEnd_point(MapPointEntity end_point) {
        this.end_point = end_point;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public void setStart_point(MapPointEntity start_point) {
        this.start_point = start_point;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEnd_distance() {
        return end_distance;
    }

    public int getAvailable_seat_count() {
        return available_seat_count;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public String getStart_distance() {
        return start_distance;
    }

  public MapPointEntity getEnd_point() {
        return end_point;
    }

    public String getPrice_text() {
        return price_text;
    }

    public MapPointEntity getStart_point() {
        return start_point;
    }

    public String getType() {
        return type;
    }
}
