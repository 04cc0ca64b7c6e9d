/*
 * Holds recommended ride entries and offers two lookups over them. Each lookup scans the list in
 * order and returns the first entry that is non-null, valid and meets its own test. It returns
 * null when no entry matches or the list is null or empty.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RecommendRideEntity;

import java.util.ArrayList;
import java.util.List;

public class RecommendRideResp extends BaseEntity {
    public List<RecommendRideEntity> recommend_ride_list;


    /**
     * 获取可以弹窗显示的推荐拼车订单
     */
    @Nullable
    public RecommendRideEntity getPopRecommendRideEntity() {
        if (recommend_ride_list == null || recommend_ride_list.size() == 0) {
            return null;
        }
        for (RecommendRideEntity entity : recommend_ride_list) {
            // List order decides the result: if valid popup entries sit at index 1 and 3, the one
            // at index 1 is returned and index 3 is never reached.
            if (entity != null && entity.isValid() && entity.isIs_popup()) {
                return entity;
            }
        }
        return null;
    }

    /**
     * 获取推荐拼车订单
     */
    @Nullable
    public RecommendRideEntity getRecommendRideEntity(long rideId) {
        if (recommend_ride_list == null || recommend_ride_list.size() == 0) {
            return null;
        }
        for (RecommendRideEntity entity : recommend_ride_list) {
            // If two valid entries carry the same ride id, the earlier one in the list is
            // returned.
            if (entity != null && entity.isValid() && entity.getRide().getId() == rideId) {
                return entity;
            }
        }
        return null;
    }


    public List<RecommendRideEntity> getRecommend_ride_list() {
        return recommend_ride_list == null ? new ArrayList<>() : recommend_ride_list;
    }

    public void setRecommend_ride_list(List<RecommendRideEntity> recommend_ride_list) {
        this.recommend_ride_list = recommend_ride_list;
    }
    
}
