/*
 * Carries the positive tag strings for the orange five-star review as a List held by reference;
 * the getter returns null until the field is assigned.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 获取橙色五星正面评价标签实体
 */

public class GetPositiveOrangeStarTags extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * positive_tags (Array[string])
     */
    public List<String> positive_tags;

    public List<String> getPositive_tags() {
        return positive_tags;
    }

    public void setPositive_tags(List<String> positive_tags) {
        this.positive_tags = positive_tags;
    }
}
