package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity;

import java.util.List;

/**
 * The review tags handed to the evaluate dialog as JSON: good, medium and bad tags.
 */
public class EvaluateTagsResp extends BaseEntity {

    public List<ReviewTagEntity> positive_tags;
    public List<ReviewTagEntity> medium_tags;
    public List<ReviewTagEntity> negative_tags;

    public List<ReviewTagEntity> getPositiveTags() {
        return positive_tags;
    }

    public List<ReviewTagEntity> getMediumTags() {
        return medium_tags;
    }

    public List<ReviewTagEntity> getNegativeTags() {
        return negative_tags;
    }
}
