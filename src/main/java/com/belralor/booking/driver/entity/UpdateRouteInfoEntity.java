/*
 * Response entity that adds one int flag, close_auto_bidding, to BaseEntity, with a plain getter
 * and setter. The flag reads zero when it was never set.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class UpdateRouteInfoEntity extends BaseEntity {
    public int close_auto_bidding;
    public static ChangeQuickRedirect changeQuickRedirect;

    public int getClose_auto_bidding() {
        return close_auto_bidding;
    }

    public void setClose_auto_bidding(int close_auto_bidding) {
        this.close_auto_bidding = close_auto_bidding;
    }
}
