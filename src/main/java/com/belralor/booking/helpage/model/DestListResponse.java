/*
 * Response that carries a list of UsualDestination entries, in list, alongside BaseEntity's
 * fields, with a plain getter and setter.
 */
package com.belralor.booking.helpage.model;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 获取用户常用目的地列表
 */
public class DestListResponse extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Not initialised, so it stays null unless set.
     */
    public List<UsualDestination> list;

    public List<UsualDestination> getList() {
        return list;
    }

    public void setList(List<UsualDestination> list) {
        this.list = list;
    }
}
