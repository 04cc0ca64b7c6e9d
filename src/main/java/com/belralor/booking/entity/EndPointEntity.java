/*
 * BaseEntity subclass carrying a list of RideItemInfoEntity items, a total count and a map icon
 * string.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class EndPointEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<RideItemInfoEntity> list;
    /**
     * Stored independently of list, so it need not equal list.size(); map_icon has no accessor and
     * is reached only through the public field.
     */
    public int total_count;
    public String map_icon;

    public List<RideItemInfoEntity> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setList(List<RideItemInfoEntity> list) {
        this.list = list;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
