/*
 * Response entity that pairs a PriceRangeResp with a CouponRidePriceEntity so both travel together
 * as one result.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;

public class PriceCouponEntity extends BaseEntity {

    private PriceRangeResp priceRangeResp;
    private CouponRidePriceEntity couponRidePrice;


    /**
     * The only constructor requires both parts. Neither is checked, so either may be null, and
     * callers of the getters should allow for that.
     */
    public PriceCouponEntity(PriceRangeResp priceRangeResp, CouponRidePriceEntity couponRidePrice) {
        this.priceRangeResp = priceRangeResp;
        this.couponRidePrice = couponRidePrice;
    }

    public CouponRidePriceEntity getCouponRidePrice() {
        return couponRidePrice;
    }

    public PriceRangeResp getPriceRangeResp() {
        return priceRangeResp;
    }

    public void setCouponRidePrice(CouponRidePriceEntity couponRidePrice) {
        this.couponRidePrice = couponRidePrice;
    }

    public void setPriceRangeResp(PriceRangeResp priceRangeResp) {
        this.priceRangeResp = priceRangeResp;
    }
}
