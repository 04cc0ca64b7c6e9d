/*
 * Carries the negative tag strings for the orange five-star review as a List held by reference;
 * the getter returns null until the field is assigned.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 获取橙色五星负面评价标签实体
 */

public class GetNegativeOrangeStarTags extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * negative_tags (Array[string])
     */
    public List<String> negative_tags;

    public List<String> getNegative_tags() {
        return negative_tags;
    }

    public void setNegative_tags(List<String> negative_tags) {
        this.negative_tags = negative_tags;
    }
}
