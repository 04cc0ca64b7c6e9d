/*
 * Adds a single coupon count to the fields of BaseEntity, read and written through a plain getter
 * and setter. An unset count reads as 0.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class PsgDrawerInfoEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int coupon_num;
    public static final long serialVersionUID = -2932843802999826677L;

    public int getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(int coupon_num) {
        this.coupon_num = coupon_num;
    }
}
