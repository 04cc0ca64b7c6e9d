/*
 * Holds a list of ad entities as a single banner item in a booking list, with item type 0.
 */
package com.belralor.booking.driver.logic.models;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;
import com.belralor.booking.entity.AdEntityVO;

import java.util.ArrayList;
import java.util.List;

public class DriverAdBannerModel extends BaseEntity implements BookingItemType {

    public List<AdEntityVO> list;

    public DriverAdBannerModel(List<AdEntityVO> list) {
        this.list = list;
    }

    public List<AdEntityVO> getList() {
        // A null list reads as a fresh empty list on each call, so adding to that result leaves
        // this model unchanged.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<AdEntityVO> list) {
        this.list = list;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
