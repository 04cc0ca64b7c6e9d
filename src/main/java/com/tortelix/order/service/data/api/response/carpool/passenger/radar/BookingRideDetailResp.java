/*
 * Carries the detail of one booked ride: the ride, its route, an inserted-ride summary and several
 * multi-ride fields, each a public field with a getter and setter. Only two members act
 * differently from a plain copy: the auto-bidding state starts at -1 rather than 0, and the total
 * price getter never returns null.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SimpleRideInfoEntity;

import java.util.ArrayList;

public class BookingRideDetailResp extends BaseEntity {

    public RideEntity ride;
    public BasicRouteEntity route;
    public int im_disable;
    public SimpleRideInfoEntity insert_ride_info;
    public int review_beike_amount;
    /**
     * The getter returns the stored list itself, so changes made through it show up in this
     * object.
     */
    public ArrayList<String> multi_ride_snap;
    public String multi_ride_tips;
    public String multi_total_price;
    /**
     * Starts at -1, so a stored 0 can be told apart from a value that was never set; a caller that
     * never calls the setter reads -1, not 0.
     */
    public int m_auto_bidding_state = -1;

    public int getIm_disable() {
        return im_disable;
    }

    public SimpleRideInfoEntity getInsert_ride_info() {
        return insert_ride_info;
    }

    public int getM_auto_bidding_state() {
        return m_auto_bidding_state;
    }

    public ArrayList<String> getMulti_ride_snap() {
        return multi_ride_snap;
    }

    public String getMulti_ride_tips() {
        return multi_ride_tips;
    }

    public String getMulti_total_price() {
        // Maps null to an empty string, so callers can use the result without a null check; any
        // non-null value, including an empty string, comes back unchanged.
        return multi_total_price == null ? "" : multi_total_price;
    }

    public int getReview_beike_amount() {
        return review_beike_amount;
    }

    public RideEntity getRide() {
        return ride;
    }

    public BasicRouteEntity getRoute() {
        return route;
    }

    public void setIm_disable(int im_disable) {
        this.im_disable = im_disable;
    }

    public void setInsert_ride_info(SimpleRideInfoEntity insert_ride_info) {
        this.insert_ride_info = insert_ride_info;
    }

    public void setM_auto_bidding_state(int m_auto_bidding_state) {
        this.m_auto_bidding_state = m_auto_bidding_state;
    }

    public void setMulti_ride_snap(ArrayList<String> multi_ride_snap) {
        this.multi_ride_snap = multi_ride_snap;
    }

    public void setMulti_ride_tips(String multi_ride_tips) {
        this.multi_ride_tips = multi_ride_tips;
    }

    public void setMulti_total_price(String multi_total_price) {
        this.multi_total_price = multi_total_price;
    }

    public void setReview_beike_amount(int review_beike_amount) {
        this.review_beike_amount = review_beike_amount;
    }

    public void setRide(RideEntity ride) {
        this.ride = ride;
    }

    public void setRoute(BasicRouteEntity route) {
        this.route = route;
    }
}
