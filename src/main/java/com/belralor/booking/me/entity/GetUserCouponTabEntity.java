/*
 * Holds the coupon tab entries as one list of UserCouponTabEntity; the list is null until set.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class GetUserCouponTabEntity extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public List<UserCouponTabEntity> list;

    public List<UserCouponTabEntity> getList() {
        return list;
    }

    public void setList(List<UserCouponTabEntity> list) {
        this.list = list;
    }
}
