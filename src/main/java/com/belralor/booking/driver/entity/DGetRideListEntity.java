/*
 * Ride list response with the order list, the top status stats, the packs and their ride count,
 * plus a display flag. Every list getter swaps a null field for a new empty ArrayList that is
 * never stored back, so writes to a returned list only reach the entity when the field was already
 * non-null. Counts and the flag are returned as stored.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class DGetRideListEntity extends BaseEntity {
    /**
     * With the UID fixed, serialized instances stay readable after compatible class changes;
     * changing this number makes earlier serialized data fail with InvalidClassException.
     */
    public static final long serialVersionUID = 5172406885204185992L;
    /**
     * int total_count, 总数量
     * List<RideItemInfoEntity> list, 订单列表
     * List<BusinessStatEntity> stats, 顶部状态
     * int pack_ride_count, 实际拼车订单招手少了一个，小站一个
     * List<PackEntity> packs 小站列表
     */
    public int total_count;

    /**
     * May be null; read it through getList rather than directly when a non-null list is needed.
     */
    public List<RideItemInfoEntity> list;

    public List<BusinessStatEntity> stats;

    public int pack_ride_count;

    public List<PackEntity> packs;

    //小马（新）是否展示出来
    public boolean show_columba_ui;

    /**
     * For example, with list null, getList().add(x) adds to a throwaway list and getList() still
     * returns an empty one afterwards.
     */
    public List<RideItemInfoEntity> getList() {
        return list == null ? new ArrayList<RideItemInfoEntity>() : list;
    }

    public int getPack_ride_count() {
        return pack_ride_count;
    }

    public List<PackEntity> getPacks() {
        return packs == null ? new ArrayList<>() : packs;
    }

    public List<BusinessStatEntity> getStats() {
        return stats == null ? new ArrayList<>() : stats;
    }

    public int getTotal_count() {
        return total_count;
    }

    /**
     * Reads false when the value was never set, the primitive default, so a missing flag hides the
     * UI.
     */
    public boolean isShow_columba_ui() {
        return show_columba_ui;
    }

    public void setList(List<RideItemInfoEntity> list) {
        this.list = list;
    }

    public void setPack_ride_count(int pack_ride_count) {
        this.pack_ride_count = pack_ride_count;
    }

    public void setPacks(List<PackEntity> packs) {
        this.packs = packs;
    }

    public void setShow_columba_ui(boolean show_columba_ui) {
        this.show_columba_ui = show_columba_ui;
    }

    public void setStats(List<BusinessStatEntity> stats) {
        this.stats = stats;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
