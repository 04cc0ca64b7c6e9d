/*
 * Response that wraps a list of navigation routes on top of BaseEntity.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NavigationRouteEntity;

import java.util.ArrayList;
import java.util.List;

public class GetDriverNaviFirstGoListResp extends BaseEntity {
    private List<NavigationRouteEntity> navigationRoutes;

    /**
     * Never returns null: with no list set it hands back a new empty list each call, so items
     * added to that list are not kept.
     */
    public List<NavigationRouteEntity> getList() {
        return null == this.navigationRoutes ? new ArrayList<>() : this.navigationRoutes;
    }

    public void setList(List<NavigationRouteEntity> list) {
        this.navigationRoutes = list;
    }
}
