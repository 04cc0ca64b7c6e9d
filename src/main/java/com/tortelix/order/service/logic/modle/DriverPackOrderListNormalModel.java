/*
 * Wraps a list of PackEntity packs; getPacks returns a new, unstored empty list when none is set,
 * so additions to it are lost.
 */
package com.tortelix.order.service.logic.modle;

import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;

import java.util.ArrayList;
import java.util.List;

public class DriverPackOrderListNormalModel {

    public List<PackEntity> packs;

    public List<PackEntity> getPacks() {
        return packs != null ? packs : new ArrayList<PackEntity>();
    }

    public void setPacks(List<PackEntity> packs) {
        this.packs = packs;
    }
}
