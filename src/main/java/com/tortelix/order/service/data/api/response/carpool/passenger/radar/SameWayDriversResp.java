/*
 * Carries a list of same-way items plus a total count. The list is null until set, and total_count
 * starts at 0 explicitly, which is the same as Java's default. Nothing here ties the count to the
 * list's size.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SameWayItemEntity;

import java.util.List;

public class SameWayDriversResp extends BaseEntity {

    public List<SameWayItemEntity> list;
    public int total_count = 0;

    public List<SameWayItemEntity> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setList(List<SameWayItemEntity> list) {
        this.list = list;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
