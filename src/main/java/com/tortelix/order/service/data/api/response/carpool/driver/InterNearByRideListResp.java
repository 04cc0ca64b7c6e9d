/*
 * Carries a nearby ride result that adds a basic route and a remaining usual-route count to the
 * ride list, city statistics and pack data, as public fields with accessors. Only getPacks
 * replaces a null field with a new empty list. getList, getStats and getRoute_info return the
 * field as stored, so they yield null when the response left them unset and callers need their own
 * check. The static getSerialVersionUID exposes the class constant.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class InterNearByRideListResp extends BaseEntity {

    /**
     * For serializable instances Java serialization uses this value as the class version, and a
     * different value makes earlier serialized data unreadable.
     */
    public static final long serialVersionUID = -6873034118790822623L;
    public int eco_route_type;
    public int use_card_process_result;
    public BasicRouteEntity route_info;
    public int usual_route_remain;
    public int total_count;
    public int platform_subsidy_type;
    public List<RideItemInfoEntity> list;
    /**
     * Unlike InnerNearByRideListResp, the stats here are CityStatEntity items, so lists from the
     * two responses cannot be passed to each other.
     */
    public List<CityStatEntity> stats;
    public int pack_ride_count;
    public List<PackEntity> packs;
    public boolean show_columba_ui;
    public boolean show_mp;

    public int getEco_route_type() {
        return eco_route_type;
    }

    public List<RideItemInfoEntity> getList() {
        // Returns null, not an empty list, when no list was set, so a loop over the result must
        // check for null first.
        return list;
    }

    public int getPack_ride_count() {
        return pack_ride_count;
    }

    public List<PackEntity> getPacks() {
        // A null field yields a fresh empty ArrayList that is not kept, so adding to it leaves
        // packs unchanged.
        return packs == null ? new ArrayList<>() : packs;
    }

    public int getPlatform_subsidy_type() {
        return platform_subsidy_type;
    }

    public BasicRouteEntity getRoute_info() {
        return route_info;
    }

    public List<CityStatEntity> getStats() {
        return stats;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getUse_card_process_result() {
        return use_card_process_result;
    }

    public int getUsual_route_remain() {
        return usual_route_remain;
    }

    public boolean isShow_columba_ui() {
        return show_columba_ui;
    }

    public boolean isShow_mp() {
        return show_mp;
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

    public void setRoute_info(BasicRouteEntity route_info) {
        this.route_info = route_info;
    }

    public void setShow_columba_ui(boolean show_columba_ui) {
        this.show_columba_ui = show_columba_ui;
    }

    public void setShow_mp(boolean show_mp) {
        this.show_mp = show_mp;
    }

    public void setStats(List<CityStatEntity> stats) {
        this.stats = stats;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setUse_card_process_result(int use_card_process_result) {
        this.use_card_process_result = use_card_process_result;
    }

    public void setUsual_route_remain(int usual_route_remain) {
        this.usual_route_remain = usual_route_remain;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
