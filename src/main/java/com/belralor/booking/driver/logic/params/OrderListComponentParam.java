/*
 * Bundles the inputs of an order list component: a UserCidParam plus two CashCouponParam
 * instances, one for the cash coupon and one for the ad banner. The constructor stores the three
 * references as given, with no null check or copy, so later changes to a passed CashCouponParam
 * are seen through this object too.
 */
package com.belralor.booking.driver.logic.params;

import com.tortelix.order.service.logic.param.carpool.common.UserCidParam;

import java.io.Serializable;

public class OrderListComponentParam implements Serializable {
    public UserCidParam userCidParam;
    public CashCouponParam cashCouponParam;
    /**
     * Same type as cashCouponParam; the two are told apart only by which field holds them.
     */
    public CashCouponParam adBannerParam;

    public OrderListComponentParam(UserCidParam userCidParam, CashCouponParam cashCouponParam,
                                   CashCouponParam adBannerParam) {
        this.userCidParam = userCidParam;
        this.cashCouponParam = cashCouponParam;
        this.adBannerParam = adBannerParam;
    }

    public CashCouponParam getAdBannerParam() {
        return adBannerParam;
    }

    public CashCouponParam getCashCouponParam() {
        return cashCouponParam;
    }

    public UserCidParam getUserCidParam() {
        return userCidParam;
    }

    public void setAdBannerParam(CashCouponParam adBannerParam) {
        this.adBannerParam = adBannerParam;
    }

    public void setCashCouponParam(CashCouponParam cashCouponParam) {
        this.cashCouponParam = cashCouponParam;
    }

    public void setUserCidParam(UserCidParam userCidParam) {
        this.userCidParam = userCidParam;
    }
}
