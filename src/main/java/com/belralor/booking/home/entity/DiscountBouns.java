/*
 * Carries a single int, bonus_discount_fee, on top of BaseEntity with a getter and setter.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class DiscountBouns extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to 0 when never set; no sign or range check is applied.
     */
    public int bonus_discount_fee;

    public int getBonus_discount_fee() {
        return bonus_discount_fee;
    }

    public void setBonus_discount_fee(int bonus_discount_fee) {
        this.bonus_discount_fee = bonus_discount_fee;
    }



}
