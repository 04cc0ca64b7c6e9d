/*
 * Holds a page of ride items for an intercity line: the line info, the item list and a total
 * count, plus two separately held replied rides and an auto-bidding state. Every accessor reads or
 * replaces its field directly, with no null handling or copying.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class RideItemListEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -2677104718437819277L;
    public DriverInterCityLineEntity line_info;
    public List<RideItemInfoEntity> list;
    /**
     * Starts at -1 instead of Java's default 0, so the field reads -1 until something sets it.
     */
    public int m_auto_bidding_state = -1;
    /**
     * repliedRide1 and repliedRide2 are two independent fields, not a list, and either one may be
     * null.
     */
    public RideEntity repliedRide1;
    public RideEntity repliedRide2;
    /**
     * Kept apart from list, so it need not equal the number of items held here.
     */
    public int total_count;

    public DriverInterCityLineEntity getLine_info() {
        return this.line_info;
    }

    public List<RideItemInfoEntity> getList() {
        return this.list;
    }

    public int getM_auto_bidding_state() {
        return this.m_auto_bidding_state;
    }

    public RideEntity getRepliedRide1() {
        return this.repliedRide1;
    }

    public RideEntity getRepliedRide2() {
        return this.repliedRide2;
    }

    public int getTotal_count() {
        return this.total_count;
    }

    public void setLine_info(DriverInterCityLineEntity line_info) {
        this.line_info = line_info;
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
