/*
 * Holds a chosen sort type, a sort date and an eco type as one booking list item, with its item
 * type fixed at 9 where the sort-only item uses 8.
 */
package com.tortelix.order.service.logic.entity;

import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;

public class OrderListSortDateEntity implements BookingItemType {
    public RouteOrderSortType sortType;
    public int sortDate;
    public int ecoType;

    public OrderListSortDateEntity(RouteOrderSortType sortType, int sortDate, int ecoType) {
        this.sortType = sortType;
        this.sortDate = sortDate;
        this.ecoType = ecoType;
    }

    public int getEcoType() {
        return ecoType;
    }

    public int getSortDate() {
        return sortDate;
    }

    public RouteOrderSortType getSortType() {
        return sortType;
    }

    public void setEcoType(int ecoType) {
        this.ecoType = ecoType;
    }

    /**
     * Constant for every instance, whatever the field values.
     */
    @Override
    public int getItemType() {
        return 9;
    }
}
