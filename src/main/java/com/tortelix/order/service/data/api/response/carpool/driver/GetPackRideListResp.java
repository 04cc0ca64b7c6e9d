/*
 * Response for the driver's pack search list, with the packs and an eco route type.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机端搜单列表
 */
public class GetPackRideListResp extends BaseEntity {
    public List<PackEntity> packs;
    public int eco_route_type;

    public int getEco_route_type() {
        return eco_route_type;
    }

    public List<PackEntity> getPacks() {
        // A null field returns a new empty list each call, not stored back; a set list is returned
        // by reference.
        return packs == null ? new ArrayList<>() : packs;
    }

    public void setEco_route_type(int eco_route_type) {
        this.eco_route_type = eco_route_type;
    }

    public void setPacks(List<PackEntity> packs) {
        this.packs = packs;
    }
}
