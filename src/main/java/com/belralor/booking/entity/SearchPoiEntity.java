/*
 * Carries a list of map points together with an int count kept in show_size.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

import java.util.List;

public class SearchPoiEntity extends BaseEntity {
    private List<MapPointEntity> map_point_list;
    private int show_size;

    public List<MapPointEntity> getMap_point_list() {
        return map_point_list;
    }

    /**
     * Reads show_size under the name position; this getter and setPosition are the only accessors
     * for that field.
     */
    public int getPosition() {
        return show_size;
    }

    public void setMap_point_list(List<MapPointEntity> map_point_list) {
        this.map_point_list = map_point_list;
    }

    public void setPosition(int position) {
        this.show_size = position;
    }
}
