/*
 * Wraps a cash coupon ad content as one item of a booking list. It exposes the ad's card id and
 * coupon set ids with fallbacks when the content is null, and it reports a fixed item type and
 * sequence.
 */
package com.belralor.booking.driver.logic.models;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;

public class CashCouponModel extends BaseEntity implements BookingItemType {

    public CashCouponAdContent adContent;

    public CashCouponModel(CashCouponAdContent adContent) {
        this.adContent = adContent;
    }

    public CashCouponAdContent getAdContent() {
        return adContent;
    }

    public void setAdContent(CashCouponAdContent adContent) {
        this.adContent = adContent;
    }

    public String getCardId() {
        return adContent != null ? adContent.getCardId() : null;
    }

    public String getCouponSetIds() {
        // Unlike getCardId, a missing adContent gives an empty string here rather than null.
        return adContent !=null? adContent.getCouponSetIds():"";
    }

    @Override
    public int getItemType() {
        return 12;
    }

    @Override
    public int getSequence() {
        return 12;
    }
}
