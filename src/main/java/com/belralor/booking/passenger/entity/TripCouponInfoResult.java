/*
 * Response holding a count of usable coupons and the coupon list. total_count is stored
 * independently, so it need not equal list.size().
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.UserCouponEntity;

import java.util.List;

public class TripCouponInfoResult extends BaseEntity {

    /**
     * 可用优惠券数量
     */
    public int total_count;

    /**
     * 优惠券列表
     */
    public List<UserCouponEntity> list;

    public static final long serialVersionUID = -4051531712627179304L;
}
