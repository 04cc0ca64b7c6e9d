/*
 * Holds one parsed ride-detail response: an inserted ride summary, the main ride and its route, an
 * int cashback amount, chat and auto-bidding flags, and multi-ride snapshot, price and tip values.
 * Each field is public and also has a matching getter and setter, so it can be filled by direct
 * field access or through bean accessors. No setter checks its value. Of all the getters, only the
 * multi-ride price getter changes what it returns.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SimpleRideInfoEntity;

import java.util.ArrayList;

public class GetRideOrderDetail extends BaseEntity {

    /**
     * 路路通-获取行程详情（包含订单详情）
     */
    public static final long serialVersionUID = -3498548790136210204L;
    public SimpleRideInfoEntity insert_ride_info;

    public int review_beike_amount;//用户返现

    public RideEntity ride;


    /**
     * The default of -1 is outside the codes 0 to 2, so it still reads -1 when a response leaves
     * the state out.
     */
    public int m_auto_bidding_state = -1;//0是正在邀请抢单中 1邀请抢单成功，2邀请抢单结束，邀请抢单失败

    /**
     * An int defaults to 0, so chat stays allowed unless the value 1 is set.
     */
    public int im_disable;//等于1时，订单详情页不能发起聊天

    /**
     * The getter and setter pass this list reference through unchanged, so a caller's changes to
     * it show up in this object.
     */
    public ArrayList<String> multi_ride_snap;
    public String multi_total_price;
    public String multi_ride_tips;

    public BasicRouteEntity route;

    public int getIm_disable() {
        return im_disable;
    }

    public void setIm_disable(int im_disable) {
        this.im_disable = im_disable;
    }

    public SimpleRideInfoEntity getInsert_ride_info() {
        return insert_ride_info;
    }

    public void setInsert_ride_info(SimpleRideInfoEntity insert_ride_info) {
        this.insert_ride_info = insert_ride_info;
    }

    public int getM_auto_bidding_state() {
        return m_auto_bidding_state;
    }

    public void setM_auto_bidding_state(int m_auto_bidding_state) {
        this.m_auto_bidding_state = m_auto_bidding_state;
    }

    public ArrayList<String> getMulti_ride_snap() {
        return multi_ride_snap;
    }

    public void setMulti_ride_snap(ArrayList<String> multi_ride_snap) {
        this.multi_ride_snap = multi_ride_snap;
    }

    /**
     * Returns an empty string in place of null, so callers can show or join the price without a
     * null check; the field itself can still hold null.
     */
    public String getMulti_total_price() {
        return multi_total_price == null ? "" : multi_total_price;
    }

    public void setMulti_total_price(String multi_total_price) {
        this.multi_total_price = multi_total_price;
    }

    public String getMulti_ride_tips() {
        return multi_ride_tips;
    }

    public void setMulti_ride_tips(String multi_ride_tips) {
        this.multi_ride_tips = multi_ride_tips;
    }

    public int getReview_beike_amount() {
        return review_beike_amount;
    }

    public void setReview_beike_amount(int review_beike_amount) {
        this.review_beike_amount = review_beike_amount;
    }

    public RideEntity getRide() {
        return ride;
    }

    public void setRide(RideEntity ride) {
        this.ride = ride;
    }

    public BasicRouteEntity getRoute() {
        return route;
    }

    public void setRoute(BasicRouteEntity route) {
        this.route = route;
    }
}
