/*
 * Wraps a list of daily trip info entries as a BaseEntity. The constructor and setList store the
 * given list by reference, and getList returns that same list, so edits made through any holder
 * are shared.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TripDailyInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ValidateTripStartTimeEntity extends BaseEntity {
    public List<TripDailyInfoEntity> list;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ValidateTripStartTimeEntity(List<TripDailyInfoEntity> list) {
        this.list = list;
    }

    public List<TripDailyInfoEntity> getList() {
        return list;
    }

    public void setList(List<TripDailyInfoEntity> list) {
        this.list = list;
    }
}
