/*
 * Response for a driver's multi-order list. It carries the ride items, a total count, auto-bidding
 * and eco-type integers, and two replied rides. The list getter never returns null, but the ride
 * getters may.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class GetMultiOrderListResp extends BaseEntity {
    public List<RideItemInfoEntity> list;
    /**
     * Set separately from the list, so it need not equal list size; for example, a page of 10
     * items can report a total of 57.
     */
    public int total_count;
    public int m_auto_bidding_state;
    public int last_ride_bid_eco_type;
    public int eco_route_type;
    /**
     * Both replied rides are returned as stored and stay null when unset.
     */
    public RideEntity repliedRide1;
    public RideEntity repliedRide2;

    public int getEco_route_type() {
        return eco_route_type;
    }

    public int getLast_ride_bid_eco_type() {
        return last_ride_bid_eco_type;
    }

    public List<RideItemInfoEntity> getList() {
        // A null field gives a fresh empty list that is not kept, so items added to it are lost; a
        // non-null list is returned itself.
        return list == null ? new ArrayList<>() : list;
    }

    public int getM_auto_bidding_state() {
        return m_auto_bidding_state;
    }

    public RideEntity getRepliedRide1() {
        return repliedRide1;
    }

    public RideEntity getRepliedRide2() {
        return repliedRide2;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setEco_route_type(int eco_route_type) {
        this.eco_route_type = eco_route_type;
    }

    public void setLast_ride_bid_eco_type(int last_ride_bid_eco_type) {
        this.last_ride_bid_eco_type = last_ride_bid_eco_type;
    }

    public void setList(List<RideItemInfoEntity> list) {
        this.list = list;
    }

    public void setM_auto_bidding_state(int m_auto_bidding_state) {
        this.m_auto_bidding_state = m_auto_bidding_state;
    }

    public void setRepliedRide1(RideEntity repliedRide1) {
        this.repliedRide1 = repliedRide1;
    }

    public void setRepliedRide2(RideEntity repliedRide2) {
        this.repliedRide2 = repliedRide2;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
