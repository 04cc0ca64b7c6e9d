/*
 * Response that wraps a list of route broadcast ride entries.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteBroadcastRideEntity;

import java.util.ArrayList;
import java.util.List;

public class GetRouteBroadcastRidesResp extends BaseEntity {

    public List<UsualRouteBroadcastRideEntity> broadcast_infos;

    /**
     * The accessors are named routes while the field is broadcast_infos, so bean-based and
     * field-based tools see different names. A null field gives a new empty list that is not
     * stored.
     */
    public List<UsualRouteBroadcastRideEntity> getRoutes() {
        return broadcast_infos == null ? new ArrayList<>() : broadcast_infos;
    }

    public void setRoutes(List<UsualRouteBroadcastRideEntity> broadcast_infos) {
        this.broadcast_infos = broadcast_infos;
    }
}
