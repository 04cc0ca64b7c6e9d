/*
 * Groups a month string with that month's BalanceFreezeEntity list on top of BaseEntity;
 * getActual_month returns "" for null.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class BalanceFreezeHis extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String actual_month;
    public List<BalanceFreezeEntity> list;

    public String getActual_month() {
        return actual_month==null?"":actual_month;
    }

    public void setActual_month(String actual_month) {
        this.actual_month = actual_month;
    }

    /**
     * Returns the list as stored, so it may be null; callers must check before iterating.
     */
    public List<BalanceFreezeEntity> getList() {
        return list;
    }

    public void setList(List<BalanceFreezeEntity> list) {
        this.list = list;
    }
}
