/*
 * Wraps a list of LogoUrlEntity items on top of BaseEntity, with one getter and setter.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class LogoUrlData extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<LogoUrlEntity> list;

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<LogoUrlEntity> getList() {
        return list;
    }

    public void setList(List<LogoUrlEntity> list) {
        this.list = list;
    }
}
