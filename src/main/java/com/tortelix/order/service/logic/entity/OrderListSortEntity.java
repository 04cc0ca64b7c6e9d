/*
 * Holds a sort type and an eco type as one booking list item whose item type is fixed at 8. Unlike
 * the dated item, both fields have setters, so one instance can be updated in place.
 */
package com.tortelix.order.service.logic.entity;

import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;

public class OrderListSortEntity implements BookingItemType {
    public RouteOrderSortType sortType;
    public int ecoType;

    public OrderListSortEntity(RouteOrderSortType sortType, int ecoType) {
        this.sortType = sortType;
        this.ecoType = ecoType;
    }

    public int getEcoType() {
        return ecoType;
    }

    public RouteOrderSortType getSortType() {
        return sortType;
    }

    public void setEcoType(int ecoType) {
        this.ecoType = ecoType;
    }

    public void setSortType(RouteOrderSortType sortType) {
        this.sortType = sortType;
    }

    @Override
    public int getItemType() {
        return 8;
    }
}
