/*
 * Coupon list response that holds a stored total_count and the coupon entries. getEnableCount
 * derives how many of those entries are usable.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.util.ListUtils;

import java.util.List;

public class RideCouponEntity extends BaseEntity {
    private int total_count;
    private List<UserCouponEntity> list;

    /**
     * Counts entries that are non-null and whose getEnable() is exactly 1, and a null or empty
     * list gives 0. For example, [enable 1, null, enable 0, enable 1] gives 2, regardless of
     * total_count.
     */
    public int getEnableCount() {
        if (ListUtils.sizeOrZero(list) <= 0) {
            return 0;
        }
        int count = 0;
        for (UserCouponEntity entity : list) {
            if (entity == null) {
                continue;
            }
            if (entity.getEnable() != 1) {
                continue;
            }
            count++;
        }
        return count;
    }

    public List<UserCouponEntity> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setList(List<UserCouponEntity> list) {
        this.list = list;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    @Override
    public String toString() {
        return "GetRideCouponEntity{" +
                "total_count=" + total_count +
                ", list=" + list +
                '}';
    }
}
