/*
 * Pairs an int mix type with a long coupon id.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import java.io.Serializable;

public class MixRuleEntity implements Serializable {
    public int mixType;
    public long couponId;

    /**
     * The only constructor takes both values, so declaring it removes the implicit no-argument
     * constructor; both values stay changeable through the setters.
     */
    public MixRuleEntity(int mixType, long couponId) {
        this.mixType = mixType;
        this.couponId = couponId;
    }

    public int getMixType() {
        return mixType;
    }

    public void setMixType(int mixType) {
        this.mixType = mixType;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }
}
