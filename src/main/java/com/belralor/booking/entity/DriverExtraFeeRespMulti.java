/*
 * Response body for highway fees over several rides: the per-ride HighwayFeeEntity list, two
 * totals and payment flags. Every accessor is plain, so the totals, flags and list sit side by
 * side, and nothing here recomputes one from another.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class DriverExtraFeeRespMulti extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * had_Pay and allHadPay are separate flags; neither is derived from the list or from the
     * totals in this class.
     */
    public boolean had_Pay;
    public boolean had_gather;
    /**
     * Excludes unpaid fees, so the full amount is high_way_price plus high_way_price_not_pay; for
     * example, 30 + 12 = 42.
     */
    public int high_way_price; //高速费(不包含未支付的高速费)
    public int high_way_price_not_pay; //未支付的高速费用
    public ArrayList<HighwayFeeEntity> list; //高速费
    public boolean allHadPay;
    /**
     * Starts as an empty string, so getRideIds returns non-null unless the field is set to null.
     */
    public String rideIds = "";

    public int getHigh_way_price() {
        return high_way_price;
    }

    public int getHigh_way_price_not_pay() {
        return high_way_price_not_pay;
    }

    public ArrayList<HighwayFeeEntity> getList() {
        return list;
    }

    public String getRideIds() {
        return rideIds;
    }

    public boolean isAllHadPay() {
        return allHadPay;
    }

    public boolean isHad_Pay() {
        return had_Pay;
    }

    public boolean isHad_gather() {
        return had_gather;
    }

    public void setAllHadPay(boolean allHadPay) {
        this.allHadPay = allHadPay;
    }

    public void setHad_Pay(boolean had_Pay) {
        this.had_Pay = had_Pay;
    }

    public void setHad_gather(boolean had_gather) {
        this.had_gather = had_gather;
    }

    public void setHigh_way_price(int high_way_price) {
        this.high_way_price = high_way_price;
    }

    public void setHigh_way_price_not_pay(int high_way_price_not_pay) {
        this.high_way_price_not_pay = high_way_price_not_pay;
    }

    public void setList(ArrayList<HighwayFeeEntity> list) {
        this.list = list;
    }

    public void setRideIds(String rideIds) {
        this.rideIds = rideIds;
    }


}
