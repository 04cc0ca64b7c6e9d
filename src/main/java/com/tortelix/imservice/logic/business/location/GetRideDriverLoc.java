/*
 * Carries a list of realtime location entries in a response entity, reachable through the public
 * field or through its getter and setter.
 */
package com.tortelix.imservice.logic.business.location;

import com.tortelix.imservice.logic.entity.RealtimeLocEntity;
import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.ArrayList;

/**
 *  类描述 获取司机骑手位置信息
 **/
public final class GetRideDriverLoc extends BaseEntity {

    public static final long serialVersionUID = -915133947472569822L;

    public ArrayList<RealtimeLocEntity> points;

    public ArrayList<RealtimeLocEntity> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<RealtimeLocEntity> points) {
        // Stores the given list reference itself, not a copy, and accepts null.
        this.points = points;
    }
}
