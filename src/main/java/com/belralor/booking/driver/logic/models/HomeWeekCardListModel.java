/*
 * Holds a list of parsed cash-coupon entries; a null list passed in is replaced by an empty one,
 * so getCouponList never returns null.
 */
package com.belralor.booking.driver.logic.models;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public final class HomeWeekCardListModel extends BaseEntity {

    private final List<CashCouponAdContent> couponList;

    public HomeWeekCardListModel(List<CashCouponAdContent> couponList) {
        this.couponList = couponList == null ? new ArrayList<>() : couponList;
    }

    public List<CashCouponAdContent> getCouponList() {
        return couponList;
    }
}
