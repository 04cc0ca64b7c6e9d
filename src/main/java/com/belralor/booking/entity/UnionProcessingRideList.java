/*
 * Response holder that carries a list of NewGeneralRideEntity objects in ride_list through a plain
 * getter and setter.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * @desc 聚合中的行程实体
 */
public class UnionProcessingRideList extends BaseEntity{
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<NewGeneralRideEntity> ride_list;

    /**
     * Returns the stored reference itself, which is null until set, so callers iterating it should
     * check for null first.
     */
    public List<NewGeneralRideEntity> getRide_list() {
        return ride_list;
    }

    public void setRide_list(List<NewGeneralRideEntity> ride_list) {
        this.ride_list = ride_list;
    }

}
