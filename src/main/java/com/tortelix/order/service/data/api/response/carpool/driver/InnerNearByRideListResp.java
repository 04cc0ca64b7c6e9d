/*
 * Holds one page of nearby ride data for a driver: ride items, statistics, packs, a total count
 * and several integer and flag settings, all as public fields with plain accessors. The three list
 * getters return a new empty ArrayList when the field is null, so callers can iterate without a
 * null check. The scalar getters return the field unchanged. Because the fields are public, code
 * that reads them directly bypasses that null substitution.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class InnerNearByRideListResp extends BaseEntity {

    /**
     * When the class is serializable, Java serialization uses this value as the class version, so
     * changing it makes instances written before the change fail to read back.
     */
    public static final long serialVersionUID = 5172406885204185992L;
    public List<BusinessStatEntity> stats;
    /**
     * The count is kept apart from the list and nothing ties them together, so it need not equal
     * getList().size().
     */
    public int total_count;
    public int eco_route_type;
    public List<RideItemInfoEntity> list;
    public int platform_subsidy_type;
    public List<PackEntity> packs;
    public int pack_ride_count;
    public int use_card_process_result;
    public boolean show_mp;
    public boolean show_columba_ui;

    public int getEco_route_type() {
        return eco_route_type;
    }

    public List<RideItemInfoEntity> getList() {
        // The empty list returned for a null field is a new object that is not stored, so items
        // added to it are lost; call setList to attach a list.
        return list == null ? new ArrayList<>() : list;
    }

    public int getPack_ride_count() {
        return pack_ride_count;
    }

    public List<PackEntity> getPacks() {
        return packs == null ? new ArrayList<>() : packs;
    }

    public int getPlatform_subsidy_type() {
        return platform_subsidy_type;
    }

    public List<BusinessStatEntity> getStats() {
        return stats == null ? new ArrayList<>() : stats;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getUse_card_process_result() {
        return use_card_process_result;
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

    public void setShow_columba_ui(boolean show_columba_ui) {
        this.show_columba_ui = show_columba_ui;
    }

    public void setShow_mp(boolean show_mp) {
        this.show_mp = show_mp;
    }

    public void setStats(List<BusinessStatEntity> stats) {
        this.stats = stats;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setUse_card_process_result(int use_card_process_result) {
        this.use_card_process_result = use_card_process_result;
    }
}
