/*
 * Holds one result of a user's coupon query: a total count and a list of UserCouponEntity items.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.UserCouponEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class GetMyCouponsInfoEntity extends BaseEntity{
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID             = -5339592889728423378L;

    /**
     * Stored apart from the list, so it can differ from list.size(); nothing here keeps the two in
     * step.
     */
    public int               total_count;
    public List<UserCouponEntity> list;

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    /**
     * Null until set; callers that iterate it should check first.
     */
    public List<UserCouponEntity> getList() {
        return list;
    }

    public void setList(List<UserCouponEntity> list) {
        this.list = list;
    }
}
