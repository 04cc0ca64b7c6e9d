/*
 * Response type carrying a list of ride entities on top of the BaseEntity fields; the getter hands
 * out the stored list itself, not a copy.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 司机代办列表数据
 */
public class DriverRideTodoList extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<NewGeneralRideEntity> list;

    public List<NewGeneralRideEntity> getList() {
        return list;
    }

    public void setList(List<NewGeneralRideEntity> list) {
        this.list = list;
    }
}
