/*
 * Wraps a list of recommended rides together with the shared BaseEntity fields and offers lookups
 * into that list. Callers can pull the first valid popup entry, find an entry by ride id, or
 * convert the whole response into a RecommendRideResp. Both lookups skip null and invalid entries
 * and return null when nothing matches, so callers must check the result.
 */
package com.belralor.booking.entity;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.RecommendRideEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐Ride数据返回实体类
 */

public class RecommendRideResponse extends BaseEntity {

    public List<RecommendRideEntity> recommend_ride_list;

    /**
     * When the field is null a new empty list is returned and not stored, so adding to that list
     * does not change this response.
     */
    public List<RecommendRideEntity> getRecommend_ride_list() {
        if (recommend_ride_list == null) {
            return new ArrayList<>();
        }
        return recommend_ride_list;
    }

    public void setRecommend_ride_list(List<RecommendRideEntity> recommend_ride_list) {
        this.recommend_ride_list = recommend_ride_list;
    }

    /**
     * Copies the raw list reference plus code, message, message type, rich message and button into
     * a new RecommendRideResp; unlike the getter it passes a null list through as null.
     */
    public RecommendRideResp toResp() {
        RecommendRideResp resp = new RecommendRideResp();
        resp.setRecommend_ride_list(recommend_ride_list);
        resp.setCode(getCode());
        resp.setMessage(getMessage());
        resp.setMessage_type(getMessage_type());
        resp.setRich_message(getRich_message());
        resp.setButton(getButton());
        return resp;
    }

    @Nullable
    public RecommendRideEntity getPopRecommendRideEntity() {
        if (recommend_ride_list == null || recommend_ride_list.size() == 0) {
            return null;
        }
        for (RecommendRideEntity entity : recommend_ride_list) {
            if (entity != null && entity.isValid() && entity.isIs_popup()) {
                return entity;
            }
        }
        return null;
    }

    @Nullable
    public RecommendRideEntity getRecommendRideEntity(long rideId) {
        if (recommend_ride_list == null || recommend_ride_list.size() == 0) {
            return null;
        }
        for (RecommendRideEntity entity : recommend_ride_list) {
            if (entity != null && entity.isValid() && entity.getRide().getId() == rideId) {
                return entity;
            }
        }
        return null;
    }
}
