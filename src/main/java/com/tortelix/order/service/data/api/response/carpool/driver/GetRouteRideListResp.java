/*
 * Response for a driver's route ride search. It carries ride items and packs along with counts and
 * integer flags. Both list getters never return null, while the count fields are stored apart from
 * the lists.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机端搜索行程列表返回
 */
public class GetRouteRideListResp extends BaseEntity {
    public List<RideItemInfoEntity> list;
    public List<PackEntity> packs;
    /**
     * Independent of list size; nothing here keeps the two in step.
     */
    public int total_count;
    public int eco_route_type;
    /**
     * Set separately from packs, so it need not match the number of packs returned.
     */
    public int pack_ride_count;
    public int platform_subsidy_type;
    public int use_card_process_result;

    public int getEco_route_type() {
        return eco_route_type;
    }

    public List<RideItemInfoEntity> getList() {
        // A null field gives a new empty list each call that is never stored, so writes to it are
        // lost; a non-null list is shared with the caller.
        return list == null ? new ArrayList<>() : list;
    }

    public int getPack_ride_count() {
        return pack_ride_count;
    }

    public List<PackEntity> getPacks() {
        // Same null handling as the ride list getter: a new empty list when unset, otherwise the
        // stored list itself.
        return packs == null ? new ArrayList<>() : packs;
    }

    public int getPlatform_subsidy_type() {
        return platform_subsidy_type;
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

    public void setPlatform_subsidy_type(int platform_subsidy_type) {
        this.platform_subsidy_type = platform_subsidy_type;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setUse_card_process_result(int use_card_process_result) {
        this.use_card_process_result = use_card_process_result;
    }
}
