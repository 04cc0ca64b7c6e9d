/*
 * Response for usual-route ride and pack searches. It has the same shape as the route ride list
 * response except for the platform subsidy field. Its list getters never return null.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机端常用线路搜行程、搜单列表返回
 */
public class GetUsualRouteRideListResp extends BaseEntity {
    public List<RideItemInfoEntity> list;
    public List<PackEntity> packs;
    /**
     * Stored apart from the list, so a partial page may report a larger total.
     */
    public int total_count;
    public int pack_ride_count;
    public int eco_route_type;
    public int use_card_process_result;

    public int getEco_route_type() {
        return eco_route_type;
    }

    public List<RideItemInfoEntity> getList() {
        // A null field gives a new empty ArrayList that is not stored; otherwise the stored list
        // is returned and shared.
        return list == null ? new ArrayList<>() : list;
    }

    public int getPack_ride_count() {
        return pack_ride_count;
    }

    public List<PackEntity> getPacks() {
        // Handles null the same way as the ride list getter.
        return packs == null ? new ArrayList<>() : packs;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getUse_card_process_result() {
        return use_card_process_result;
    }

    public void setEco_route_type(int eco_route_type) {
        this.eco_route_type = eco_route_type;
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

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setUse_card_process_result(int use_card_process_result) {
        this.use_card_process_result = use_card_process_result;
    }
}
